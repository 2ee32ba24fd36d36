/*
 * Loads a bundled asset file into an ImageView, giving a RemoteImageView the uri directly and
 * using Glide otherwise.
 */
package com.prineno.kotlin

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorlano.daggie.glide.RemoteImageView

fun ImageView.setAssetPath(path: String) {
  val uri = Uri.parse("file:///android_asset/$path")
  if (this is RemoteImageView) this.uri = uri else Glide.with(this).load(uri).into(this)
}
