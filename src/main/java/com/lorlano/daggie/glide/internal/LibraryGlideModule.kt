package com.lorlano.daggie.glide.internal

import com.bumptech.glide.annotation.GlideModule

/**
 * This library's entry in Glide's index; its components come from the graph (see GlideModule).
 */
@GlideModule
internal class LibraryGlideModule : com.bumptech.glide.module.LibraryGlideModule()
