/*
 * Turns a Logback level into a ThresholdFilter that is already started and set to that level.
 */
package com.prineno.kotlin

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.filter.ThresholdFilter

fun Level.toThresholdFilter(): ThresholdFilter {
	val filter = ThresholdFilter()
	filter.setLevel(this.toString())
	filter.start()

	return filter
}
