package com.prineno.api.models

import org.joda.time.DateTime
import org.joda.time.ReadableInstant

// An item counts as new for two months after its creation.
fun isNew(dateTimeCreated: ReadableInstant, now: ReadableInstant) =
        now.isBefore(DateTime(dateTimeCreated).plusMonths(2))
