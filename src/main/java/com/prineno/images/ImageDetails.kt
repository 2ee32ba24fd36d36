/*
 * Value pairing a chosen image's Uri with its aspect ratio.
 */
package com.prineno.images

import android.net.Uri
import com.prineno.widget.AspectRatio

data class ImageDetails(val uri: Uri, val aspectRatio: AspectRatio)
