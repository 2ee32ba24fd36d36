/*
 * Pairs an image Uri with a drawable resource used as its placeholder.
 */
package com.prineno.feed

import android.net.Uri
import androidx.annotation.DrawableRes

internal data class InspirationItem(val uri: Uri, @DrawableRes val placeholderRes: Int)
