/*
 * Wraps CameraView listener callbacks as RxJava Observables. Each subscription registers its own
 * CameraListener and removes it when disposed, so several subscribers never share a listener. One
 * stream reports the current camera options, with None while the camera is closed. The other emits
 * every captured picture as a decoded Bitmap.
 */
package com.prineno.images

import android.graphics.Bitmap
import com.lorlano.daggie.optional.None
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraUtils
import com.otaliastudios.cameraview.CameraView
import io.reactivex.Observable

fun CameraView.cameraOptions(): Observable<Optional<CameraOptions>> =
    Observable.create<Optional<CameraOptions>> { emitter ->
        val listener = object : CameraListener() {
            override fun onCameraOpened(options: CameraOptions) {
                emitter.onNext(options.toOptional())
            }

            override fun onCameraClosed() {
                emitter.onNext(None)
            }
        }
        // Emits None before the listener is attached, so a subscriber has a value at once even if
        // the camera has not opened yet.
        emitter.onNext(None)
        addCameraListener(listener)
        emitter.setCancellable { removeCameraListener(listener) }
    }

fun CameraView.capturedBitmaps(): Observable<Bitmap> =
    Observable.create<Bitmap> { emitter ->
        val listener = object : CameraListener() {
            override fun onPictureTaken(jpeg: ByteArray) {
                // Decoding reports through a callback, so the bitmap is emitted from inside that
                // callback rather than returned by onPictureTaken.
                CameraUtils.decodeBitmap(jpeg) { bitmap ->
                    emitter.onNext(bitmap)
                }
            }
        }
        addCameraListener(listener)
        emitter.setCancellable { removeCameraListener(listener) }
    }
