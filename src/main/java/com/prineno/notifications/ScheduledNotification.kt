/*
 * Immutable record of one packaged notification and its targeting.
 */
package com.prineno.notifications

import org.joda.time.LocalDate

data class ScheduledNotification(val id: Int, val date: LocalDate?, val countries: List<String>?, val titleRes: Int, val messageRes: Int)
