/*
 * Holds the result extra key and the launch intent for StickerActivity.
 */
@file:JvmName("StickerActivityKt")

package com.prineno.stickers

import android.content.Context
import android.content.Intent

const val EXTRA_OVERLAY = "overlay"

fun stickerActivityIntent(context: Context): Intent = Intent(context, StickerActivity::class.java)
