/*
 * Creates MemoriesFragment and truncates a photo's creation time to its local day start.
 */
@file:JvmName("MemoriesFragmentKt")

package com.prineno.creations

import com.prineno.api.models.Photo
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

fun memoriesFragment() = MemoriesFragment()

internal fun getDayCreated(photo: Photo): DateTime =
        photo.timeCreated.toDateTime(DateTimeZone.getDefault()).withTimeAtStartOfDay()
