/*
 * Describes an image by an optional bundled asset path, a remote URI and a modification time.
 */
package com.prineno.data

import android.net.Uri
import org.joda.time.Instant
import org.joda.time.ReadableInstant

data class Image(
    val assetName: String?, val uri: Uri = Uri.EMPTY, val timeModified: ReadableInstant = Instant.EPOCH)
