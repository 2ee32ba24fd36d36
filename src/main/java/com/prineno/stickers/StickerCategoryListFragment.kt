package com.prineno.stickers

/**
 * Creates a new fragment without arguments.
 */
fun stickerCategoryListFragment() = StickerCategoryListFragment()
