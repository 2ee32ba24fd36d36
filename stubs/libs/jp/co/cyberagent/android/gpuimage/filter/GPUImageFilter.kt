// Stand-in for GPUImage's filters (jp.co.cyberagent.android:gpuimage), whose shaders need OpenGL ES,
// which Robolectric lacks: the filters this app uses, as the same colour maps on the CPU.
package jp.co.cyberagent.android.gpuimage.filter

import java.io.DataInputStream
import java.io.InputStream
import kotlin.math.roundToInt

/** The plain filter: each colour stays as it is. */
open class GPUImageFilter {
    /** The ARGB colour that [color] becomes. */
    internal open fun map(color: Int): Int = color
}

/** Luminance, with the library's weights (0.2125, 0.7154, 0.0721). */
class GPUImageGrayscaleFilter : GPUImageFilter() {
    override fun map(color: Int): Int {
        val l = (0.2125 * (color shr 16 and 0xFF) + 0.7154 * (color shr 8 and 0xFF) + 0.0721 * (color and 0xFF)).toInt()
        return (color and 0xFF000000.toInt()) or (l shl 16) or (l shl 8) or l
    }
}

/**
 * Photoshop tone curves: the composite curve's change and each channel's own are added to the
 * channel, as the library's curve texture does.
 */
class GPUImageToneCurveFilter : GPUImageFilter() {
    private var curves = List(4) { IntArray(256) { it } }

    /** An .acv file: version, curve count, then per curve its point count and (output, input) shorts. */
    fun setFromCurveFileInputStream(input: InputStream) {
        DataInputStream(input).use { data ->
            data.readShort()
            curves = List(data.readShort().toInt()) {
                spline(List(data.readShort().toInt()) { data.readShort().toInt().let { y -> data.readShort().toInt() to y } })
            }
        }
    }

    override fun map(color: Int): Int {
        fun channel(shift: Int, curve: IntArray) = (color shr shift and 0xFF)
            .let { (curves[0][it] + curve[it] - it).coerceIn(0, 255) shl shift }
        return (color and 0xFF000000.toInt()) or channel(16, curves[1]) or channel(8, curves[2]) or channel(0, curves[3])
    }

    /** The natural cubic spline through (x, y) points in 0..255, tabled; 0 before the first point and 255 after the last. */
    private fun spline(points: List<Pair<Int, Int>>): IntArray {
        val p = points.sortedBy { it.first }
        val n = p.size
        // Second derivatives, zero at both ends: a tridiagonal system, solved down then up.
        val diag = DoubleArray(n) { 1.0 }
        val upper = DoubleArray(n)
        val sd = DoubleArray(n)
        for (i in 1 until n - 1) {
            val (x0, y0) = p[i - 1]
            val (x1, y1) = p[i]
            val (x2, y2) = p[i + 1]
            val k = (x1 - x0) / 6.0 / diag[i - 1]
            diag[i] = (x2 - x0) / 3.0 - k * upper[i - 1]
            upper[i] = (x2 - x1) / 6.0
            sd[i] = (y2 - y1).toDouble() / (x2 - x1) - (y1 - y0).toDouble() / (x1 - x0) - k * sd[i - 1]
        }
        for (i in n - 2 downTo 0) sd[i] = (sd[i] - upper[i] * sd[i + 1]) / diag[i]
        return IntArray(256) { x ->
            val i = p.indexOfLast { it.first <= x }
            when {
                i < 0 -> 0
                i == n - 1 -> if (x == p[i].first) p[i].second else 255
                else -> {
                    val (x0, y0) = p[i]
                    val (x1, y1) = p[i + 1]
                    val h = (x1 - x0).toDouble()
                    val b = (x - x0) / h
                    val a = 1 - b
                    (a * y0 + b * y1 + h * h / 6 * ((a * a * a - a) * sd[i] + (b * b * b - b) * sd[i + 1])).roundToInt().coerceIn(0, 255)
                }
            }
        }
    }
}
