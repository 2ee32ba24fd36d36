/*
 * Registers the app's Glide module through the annotation Glide processes.
 */
package com.prineno.glide

import com.bumptech.glide.annotation.GlideModule
import com.lorlano.daggie.glide.AppGlideModule

@GlideModule
class GlideAppModule : AppGlideModule()
