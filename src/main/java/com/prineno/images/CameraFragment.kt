/*
 * Runs a camera screen that lets the user toggle flash, switch between front and back cameras, and
 * capture photos that are cached and published as image details. Flash and facing state live in
 * two behavior relays: button clicks compute the toggled value from the relay, and separate
 * subscribers push every relay value to the camera view and the icons. Subscriptions are created
 * in onResume and are disposed by the lifecycle scope, so they are rebuilt on each resume. Capture
 * first requests the storage or media permissions, and the camera is stopped in onStop and
 * released in onDestroyView.
 */
package com.prineno.images

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.BehaviorRelay
import com.lorlano.daggie.Injector
import com.lorlano.daggie.optional.value
import com.otaliastudios.cameraview.Facing
import com.otaliastudios.cameraview.Flash
import com.prineno.Errors
import com.prineno.R
import com.prineno.kotlin.SnackbarType
import com.prineno.kotlin.showSnackbar
import com.uber.autodispose.android.lifecycle.scope
import com.uber.autodispose.autoDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_camera.*

class CameraFragment : ImageImportFragment(R.layout.fragment_camera) {

    // Held as fields, not view state, so after a pause the new subscribers get the last chosen
    // facing replayed and reapply it to the camera.
    private val cameraFacingRelay = BehaviorRelay.createDefault(Facing.BACK)
    private val flashRelay = BehaviorRelay.createDefault(Flash.OFF)

    // Filled by inject; turns capture failures into snackbar text.
    @Inject
    lateinit var errors: Errors

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton.setOnClickListener { requireActivity().finish() }
    }

    // Returns null without starting anything when the camera view is absent.
    fun startCamera() = camera?.start()

    override fun onResume() {
        super.onResume()
        flashButton.clicks()
            .switchMap {
                // take(1) reads only the current value so that the toggle completes; feeding it
                // back into the relay would otherwise loop.
                flashRelay.take(1)
                    .map {
                        when (it) {
                            // Any mode other than OFF, such as AUTO, toggles to OFF.
                            Flash.OFF -> Flash.ON
                            else -> Flash.OFF
                        }
                    }
            }
            .autoDisposable(scope())
            .subscribe(flashRelay)

        // Replays the current mode on subscribe, so the camera and icon match the state after
        // every resume.
        flashRelay
            .autoDisposable(scope())
            .subscribe { flash ->
                camera.flash = flash
                flashButton.setImageResource(
                    when (flash) {
                        Flash.ON -> R.drawable.ic_flash_on
                        else -> R.drawable.ic_flash_off
                    }
                )
            }

        switchCameraButton.clicks()
            .switchMap {
                cameraFacingRelay.take(1)
                    .map {
                        when (it) {
                            Facing.FRONT -> Facing.BACK
                            Facing.BACK -> Facing.FRONT
                        }
                    }
            }
            .autoDisposable(scope())
            .subscribe(cameraFacingRelay)

        cameraFacingRelay
            .autoDisposable(scope())
            .subscribe { facing -> camera.facing = facing }

        // Each bitmap is cached and paired with its aspect ratio, then emitted on the main thread;
        // an error ends this stream until the next resume.
        camera.capturedBitmaps()
            .flatMapSingle { bitmap ->
                cacheImage(bitmap)
                    .map {
                        ImageDetails(
                            it,
                            bitmap.aspectRatio
                        )
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(scope())
            .subscribe(
                { imageDetailsRelay.accept(it) },
                { showSnackbar(errors.getErrorMessage(it)) }
            )

        camera.cameraOptions()
            .autoDisposable(scope())
            .subscribe { optOptions ->
                val options = optOptions.value
                // A missing options value hides both buttons. Flash shows only when ON is
                // supported, and switching only when exactly two facings exist.
                flashButton.visibility = if (options?.supportedFlash?.contains(Flash.ON) == true) {
                    View.VISIBLE
                } else View.GONE
                switchCameraButton.visibility = if (options?.supportedFacing?.size == 2) {
                    View.VISIBLE
                } else View.GONE
            }

        // Android 13 and later use the media permission instead of the storage ones
        val permissions: Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

        // A press is refused with a generic error while the camera is not started, even if
        // permission is granted; a denial opens the permission dialog.
        takePictureButton.clicks()
            .flatMap { rxPermissions.requestEachCombined(*permissions) }
            .autoDisposable(scope(Lifecycle.Event.ON_DESTROY))
            .subscribe { permission ->
                if (camera?.isStarted != true) {
                    showSnackbar(R.string.generic_error_msg, SnackbarType.ERROR)
                } else if (permission.granted) {
                    camera.capturePicture()
                } else baseActivity?.showPermissionDialog(
                    permission,
                    R.string.storage_permission_message
                )
            }
    }

    override fun onStop() {
        // Stops the camera before the base class handles the stop.
        camera.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Releases the camera while the view it belongs to still exists.
        camera.destroy()
        super.onDestroyView()
    }

    // Must run before onResume, which reads errors.
    override fun inject(injector: Injector) = injector.inject(this)
}
