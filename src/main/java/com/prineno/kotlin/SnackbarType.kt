package com.prineno.kotlin

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.prineno.R

/**
 * The icon and background colour of a snackbar.
 */
enum class SnackbarType(@DrawableRes val iconRes: Int, @ColorRes val colorRes: Int) {
    ERROR(R.drawable.ic_snackbar_error, R.color.snackbar_error_background),
    INFO(R.drawable.ic_snackbar_info, R.color.snackbar_info_background)
}
