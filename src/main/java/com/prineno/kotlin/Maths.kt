/*
 * Geometry and number helpers for PointF and numbers: angles, distance, decimal rounding, wrapped
 * modulus, and degree and radian conversion.
 */
package com.prineno.kotlin

import android.graphics.PointF
import kotlin.math.pow

/**
 * atan2 gets the x difference first, so the angle is measured from the y axis.
 */
fun PointF.angleTo(other: PointF): Double =
	Math.toDegrees(Math.atan2((x - other.x).toDouble(), (y - other.y).toDouble()))

fun PointF.distanceFrom(other: PointF): Double {
	val xDiff = (x - other.x).toDouble()
	val yDiff = (y - other.y).toDouble()
	return Math.sqrt(xDiff.pow(2) + yDiff.pow(2))
}

fun Float.round(decimalPlaces: Int): Float =
	Math.round(this * Math.pow(10.0, decimalPlaces.toDouble()).toFloat()) / Math.pow(10.0, decimalPlaces.toDouble())
		.toFloat()

// Signed angle in degrees between two lines, normalised to the range -180..180
fun angleBetweenLines(fPoint: PointF, sPoint: PointF, nFpoint: PointF, nSpoint: PointF): Float {
	val angle1 =
		Math.atan2((fPoint.y - sPoint.y).toDouble(), (fPoint.x - sPoint.x).toDouble()).toFloat()
	val angle2 =
		Math.atan2((nFpoint.y - nSpoint.y).toDouble(), (nFpoint.x - nSpoint.x).toDouble()).toFloat()

	// The % operator keeps the sign, so the angle lands in -360..360; the two checks fold it into
	// -180..180 before its sign is flipped.
	var angle = Math.toDegrees((angle1 - angle2).toDouble()).toFloat() % 360
	if (angle < -180f) angle += 360f
	if (angle > 180f) angle -= 360f

	return -angle
}

fun Double.modulus(modulo: Double): Double {
	val mod = this % modulo
	return if (mod < 0)
		mod + modulo
	else
		mod
}

fun Double.toRadians(): Double =
	this * (Math.PI / 180)

fun Double.toDegrees(): Double =
	this * (180 / Math.PI)
