/*
 * Clamping, decimal formatting, rounding down to a multiple, and ordinal suffixes.
 */
package com.prineno.kotlin

fun Float.clamp(min: Float, max: Float): Float =
	Math.max(min, Math.min(this, max))

fun Int.clamp(min: Int, max: Int): Int =
	Math.max(min, Math.min(this, max))

fun Float.toString(decimalPlaces: Int): String =
	"%.${decimalPlaces}f".format(this)

fun Float.roundDownToNearest(divisor: Int): Float {
	val divisorDouble = divisor.toDouble()
	// floor rounds toward negative infinity, so 17 with divisor 5 gives 15, and -3 gives -5.
	return (Math.floor(this / divisorDouble) * divisorDouble).toFloat()
}

// English ordinal suffix, e.g. 1st, 2nd, 11th, 23rd
fun Int.ordinal(): String {
	val suffixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
	// The last two digits are checked first, so 111 gets th rather than st.
	return when (this % 100) {
		11, 12, 13 -> "${this}th"
		else -> "$this" + suffixes[this % 10]
	}
}
