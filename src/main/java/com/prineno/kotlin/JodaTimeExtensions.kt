/*
 * Joda helpers for checking whether a time falls today, formatting by pattern, and formatting
 * durations as periods.
 */
package com.prineno.kotlin

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.PeriodFormatter

val DateTime.isToday: Boolean
	get() =
		this.toLocalDate() == LocalDate()

fun DateTime.print(pattern: String): String =
	DateTimeFormat.forPattern(pattern).print(this)

fun PeriodFormatter.print(duration: Duration): String =
	this.print(duration.toPeriod())
