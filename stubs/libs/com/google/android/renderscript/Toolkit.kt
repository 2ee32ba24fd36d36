// Stand-in for the RenderScript Intrinsics Replacement Toolkit (com.google.android.renderscript),
// which no registry here serves: only the member this app calls, a real blur on the CPU.
package com.google.android.renderscript

import android.graphics.Bitmap

object Toolkit {
    /**
     * A copy of [inputBitmap] blurred with [radius] (1..25) pixels: three box blurs across and
     * three down, which come close to a Gaussian.
     */
    fun blur(inputBitmap: Bitmap, radius: Int = 5): Bitmap {
        require(radius in 1..25) { "radius $radius not in 1..25" }
        val w = inputBitmap.width
        val h = inputBitmap.height
        var pixels = IntArray(w * h).also { inputBitmap.getPixels(it, 0, w, 0, 0, w, h) }
        repeat(3) {
            pixels = boxBlur(pixels, w, h, radius, 1, w)
            pixels = boxBlur(pixels, h, w, radius, w, 1)
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Averages each channel over 2 * radius + 1 pixels along lines of [length] pixels, edges clamped. */
    private fun boxBlur(src: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int): IntArray {
        val dst = IntArray(src.size)
        val window = 2 * radius + 1
        for (line in 0 until lines) {
            val base = line * lineStep
            val sum = IntArray(4)
            fun add(i: Int, sign: Int) {
                val p = src[base + i.coerceIn(0, length - 1) * step]
                for (c in 0..3) sum[c] += sign * (p ushr (c * 8) and 0xFF)
            }
            for (i in -radius..radius) add(i, 1)
            for (i in 0 until length) {
                dst[base + i * step] = (0..3).fold(0) { acc, c -> acc or ((sum[c] / window) shl (c * 8)) }
                add(i + radius + 1, 1)
                add(i - radius, -1)
            }
        }
        return dst
    }
}
