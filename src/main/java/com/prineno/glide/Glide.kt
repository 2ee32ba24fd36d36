/*
 * Turns a Glide request into an RxJava Maybe: a loaded resource becomes success, a failure with a
 * GlideException becomes an error, and a failure without one completes empty. Both callbacks
 * return true, so Glide treats the event as handled and doesn't pass it to the target. submit()
 * starts the load.
 */
package com.prineno.glide

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.Maybe

fun <T> RequestBuilder<T>.toMaybe() = Maybe.create<T> { emitter ->
    listener(object : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
            if (e != null) {
                emitter.onError(e)
            } else {
                emitter.onComplete()
            }
            return true
        }

        override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            emitter.onSuccess(resource)
            return true
        }
    }).submit()
}
