/*
 * Builds ACTION_SEND intents for sharing an image. Every builder starts from `createBaseIntent`,
 * which sets the image MIME type, attaches the image as the stream and adds the new-task flag. The
 * generic intent adds shared text and a subject, and the SMS and email intents build on that
 * generic one. The Facebook, Instagram and Twitter intents instead pin the base intent to one
 * app's package.
 */
package com.prineno.creations

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import com.prineno.R

internal const val FACEBOOK_PACKAGE = "com.facebook.katana"
internal const val INSTAGRAM_PACKAGE = "com.instagram.android"
internal const val TWITTER_PACKAGE = "com.twitter.android"

private const val TWITTER_PREFILL = "#%s @%s"
private const val URI_MAIL = "mailto:"
private const val SMS_BODY = "sms_body"
private const val TYPE_IMAGE = "image/*"
private const val TYPE_EMAIL_IMAGE = "message/rfc822"

fun Context.getSmsIntent(imageUri: Uri) =
    getGenericShareIntent(imageUri).apply {
        // When the device reports no default SMS app, the package stays unset and any matching app
        // can handle the intent.
        Telephony.Sms.getDefaultSmsPackage(this@getSmsIntent)?.let { defaultSms ->
            setPackage(defaultSms)
        }
        // The SMS body repeats the same text already placed in EXTRA_TEXT by the generic intent.
        putExtra(SMS_BODY, getString(R.string.made_with))
    }

fun Context.getEmailIntent(imageUri: Uri) =
    getGenericShareIntent(imageUri).apply {
        data = Uri.parse(URI_MAIL)
        type = TYPE_EMAIL_IMAGE
    }

fun Context.getGenericShareIntent(imageUri: Uri): Intent {
    val intent = createBaseIntent(imageUri)
    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.made_with))
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_email_sub))
    return intent
}

internal fun createBaseIntent(imageUri: Uri) =
    Intent(Intent.ACTION_SEND).apply {
        type = TYPE_IMAGE
        putExtra(Intent.EXTRA_STREAM, imageUri)
        // Allows the intent to be started from a Context that is not an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

internal fun getFacebookIntent(imageUri: Uri) = createBaseIntent(imageUri).apply {
    `package` = FACEBOOK_PACKAGE
}

internal fun getInstagramIntent(imageUri: Uri) = createBaseIntent(imageUri).apply {
    `package` = INSTAGRAM_PACKAGE
}

internal fun getTwitterIntent(imageUri: Uri): Intent = createBaseIntent(imageUri).apply {
    // Twitter gets its own prefilled text because the base intent carries no EXTRA_TEXT.
    putExtra(Intent.EXTRA_TEXT, TWITTER_PREFILL.format("SampleApp", "SampleApp"))
    `package` = TWITTER_PACKAGE
}
