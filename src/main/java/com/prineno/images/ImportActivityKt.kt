/*
 * Holds the intent extra keys and tab list shared with ImportActivity, plus two ways to launch it.
 * tryStartImportActivity checks the user's weekly cut-out quota before starting the activity for a
 * result, while importActivityIntent builds the same intent with no check for callers that launch
 * it themselves.
 */
@file:JvmName("ImportActivityKt")

package com.prineno.images

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.prineno.R
import com.prineno.api.models.Backdrop
import com.prineno.user.User
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.PeriodFormat

const val EXTRA_IMAGE_REQUEST = "imageRequest"
const val EXTRA_CROP = "crop"
const val EXTRA_BACKDROP = "backdrop"
const val EXTRA_IMAGE_URI = "imageUri"
internal const val EXTRA_CAMERA_FIRST = "cameraFirst"

/**
 * Each entry pairs a bottom menu item id with a factory for its page; gallery comes first unless
 * the activity reverses the list.
 */
internal val NAVIGATION_ITEMS = listOf<Pair<Int, () -> ImageImportFragment>>(
        R.id.photos to { galleryFragment() },
        R.id.camera to { cameraFragment() }
)

fun tryStartImportActivity(activity: Activity, user: User?, cameraFirst: Boolean = false,
                           imageRequest: ImageRequest? = null, crop: Boolean = true,
                           backdrop: Backdrop? = null) {
    // With no user nothing is shown or started.
    if (user == null) {
        return
    } else if (user.cutoutsRemainingThisWeek == 0) {
        // At zero remaining uses a dialog shows the weekly limit and the time until reset; a null
        // reset time passes null into the message.
        AlertDialog.Builder(activity)
                .setTitle(R.string.magic_cut_uses_reached)
                .setMessage(activity.getString(R.string.magic_cut_x_uses_allowed_resets_in,
                        user.cutoutsLimitPerWeek.toString(),
                        user.cutoutsLimitResetsAt?.format()))
                .setPositiveButton(R.string.ok) { _, _ ->}
                .show()
    } else {
        val intent = Intent(activity, ImportActivity::class.java)
        intent.putExtra(EXTRA_CAMERA_FIRST, cameraFirst)
        intent.putExtra(EXTRA_IMAGE_REQUEST, imageRequest)
        intent.putExtra(EXTRA_CROP, crop)
        intent.putExtra(EXTRA_BACKDROP, backdrop)
        // The result arrives in the calling activity's onActivityResult under request code 102.
        activity.startActivityForResult(intent, 102)
    }
}

fun importActivityIntent(context: Context, cameraFirst: Boolean = false,
                         imageRequest: ImageRequest? = null, crop: Boolean = true,
                         backdrop: Backdrop? = null): Intent {
    val intent = Intent(context, ImportActivity::class.java)
    intent.putExtra(EXTRA_CAMERA_FIRST, cameraFirst)
    intent.putExtra(EXTRA_IMAGE_REQUEST, imageRequest)
    intent.putExtra(EXTRA_CROP, crop)
    intent.putExtra(EXTRA_BACKDROP, backdrop)
    return intent
}

// Time left until this date, in words, without the milliseconds part.
private fun DateTime.format(): String {
    // The period runs from now to this date, so a date already passed gives negative fields.
    val duration = Period(DateTime.now(), this)
    return PeriodFormat.wordBased().print(duration.minusMillis(duration.millis))
}
