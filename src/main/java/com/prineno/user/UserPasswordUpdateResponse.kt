/*
 * Password update reply whose server message is replaced by a localized string when it matches the
 * known success text; any other message, null included, passes through unchanged.
 */
package com.prineno.user

import android.content.Context
import com.squareup.moshi.Json
import com.prineno.R

data class UserPasswordUpdateResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "msg") val msg: String?
) {
    fun getMessageText(context: Context) =
        when (msg) {
            "Password changed successfully." -> context.getString(R.string.password_updated_successfully)
            else -> msg
        }
}
