package com.prineno.data

import android.net.Uri
import com.bumptech.glide.load.Key
import java.math.BigInteger
import java.security.MessageDigest
import org.joda.time.ReadableInstant

/** Glide cache key made of a URI and its modification time. */
internal data class UriAndTimeModifiedKey(val uri: Uri, val timeModified: ReadableInstant) : Key {
	override fun updateDiskCacheKey(messageDigest: MessageDigest) {
		messageDigest.update(uri.toString().toByteArray(Charsets.UTF_8))
		// Adding the modification time makes a changed image at the same URI miss its old disk
		// cache entry.
		messageDigest.update(BigInteger.valueOf(timeModified.millis).toByteArray())
	}
}
