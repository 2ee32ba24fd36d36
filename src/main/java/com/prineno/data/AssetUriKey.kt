package com.prineno.data

import android.net.Uri
import com.bumptech.glide.load.Key
import java.security.MessageDigest

/** Glide cache key of a packaged asset's URI: packaged files don't change, so the URI alone is the key. */
internal data class AssetUriKey(val uri: Uri) : Key {
	override fun updateDiskCacheKey(messageDigest: MessageDigest) {
		messageDigest.update(uri.toString().toByteArray(Charsets.UTF_8))
	}
}
