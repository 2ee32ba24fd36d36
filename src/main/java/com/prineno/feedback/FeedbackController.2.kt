package com.prineno.feedback

import android.content.Context
import android.os.Build
import com.prineno.kotlin.appVersion
import com.prineno.kotlin.appVersionCode

/**
 * Builds the device and version block appended to feedback text.
 */
internal fun deviceInfoFooter(context: Context) = buildString {
    // Leading blank lines separate the footer from text written above it.
    append("\n\n\n\n")
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // Avoids repeating the manufacturer when the model name already begins with it.
    val device = if (model.startsWith(manufacturer)) model else manufacturer + " " + model
    append("Device: ").append(device.capitalize()).append("\n")
    append("Android Version: ").append(Build.VERSION.RELEASE).append("\n")
    append("App Version: ").append(context.appVersion)
    append(" (${context.appVersionCode})")
}
