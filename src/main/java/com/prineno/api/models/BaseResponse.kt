package com.prineno.api.models

import org.joda.time.DateTime

interface BaseResponse {

    val version: String
    val timeGenerated: DateTime
    /**
     * isBefore compares only this field, so equal times give false.
     */
    val timeModified: DateTime

    // Returns true if this response was modified before the given one -- uses the time_modified
    fun isBefore(other: BaseResponse): Boolean =
        timeModified.isBefore(other.timeModified)
}
