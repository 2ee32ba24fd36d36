/*
 * Decides once, when first read, whether the device looks like an emulator from its Build product
 * and display values.
 */
package com.prineno.kotlin

import android.os.Build

val IS_EMULATOR: Boolean = Build.PRODUCT.toLowerCase().contains("genymotion") || Build.PRODUCT == "sdk"
        || Build.PRODUCT == "sdk_x86" || Build.DISPLAY.contains("vbox86p")
        || Build.PRODUCT == "sdk_google_phone_x86"
