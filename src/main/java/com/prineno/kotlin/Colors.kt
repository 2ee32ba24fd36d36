package com.prineno.kotlin

import android.graphics.Color

/* RGB values in [0f, 1f] */
fun color(r: Double, g: Double, b: Double): Int =
    Color.rgb((r * 255f).toInt(), (g * 255f).toInt(), (b * 255f).toInt())
