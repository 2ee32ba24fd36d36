package com.lorlano.daggie.glide

/**
 * Base of the app's @GlideModule. Glide is set up by [GlideModule]'s initializer, from the graph.
 */
abstract class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
