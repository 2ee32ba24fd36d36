/*
 * Hosts the crop screen: on first creation it puts one crop fragment into the `R.id.fragment`
 * container. The image comes either from a system share (ACTION_SEND with an image type and a
 * stream URI) or from the `imageUri` extra set by `cropActivityIntent`. The optional
 * `imageRequest` and `croppedImage` extras are passed to the fragment in both cases. With neither
 * source present, the activity logs an error and finishes.
 */
package com.prineno.crop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.lorlano.daggie.Injector
import com.prineno.BaseFragmentActivity
import com.prineno.MainFlow
import com.prineno.R
import com.prineno.images.ImageRequest
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@MainFlow
class CropActivity : BaseFragmentActivity() {

    override fun inject(injector: Injector) = injector.inject(this)

    private val log: Logger = LoggerFactory.getLogger(CropActivity::class.java.name)

    /**
     * Lazy, so the extra is read on first use, after the intent is available.
     */
    private val imageUri: Uri? by lazy { intent.getParcelableExtra<Uri>("imageUri") }

    private val imageRequest: ImageRequest? by lazy { intent.getParcelableExtra<ImageRequest>("imageRequest") }

    private val croppedImage: CroppedImage? by lazy { intent.getParcelableExtra<CroppedImage>("croppedImage") }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before `super.onCreate` so it applies before any views are created.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment)

        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would produce a duplicate.
        if (savedInstanceState == null) {
            val action = intent?.action
            val type = intent?.type
            val sharedIntentUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)

            // All four checks must pass. For example, type "image/png" with a stream takes this
            // path, while "text/plain" falls through to the `imageUri` extra.
            if (action == Intent.ACTION_SEND && type != null &&
                    type.startsWith("image/") && sharedIntentUri != null) {
                // Cropping intent from the share menu.
                val cropFragment = cropFragment(sharedImageUri = sharedIntentUri,
                        imageRequest = imageRequest,
                        croppedImage = croppedImage)
                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment, cropFragment)
                        .commit()
            } else {
                imageUri?.let {
                    val cropFragment = cropFragment(selectedImageUri = it,
                            imageRequest = imageRequest,
                            croppedImage = croppedImage)
                    supportFragmentManager.beginTransaction()
                            .add(R.id.fragment, cropFragment)
                            .commit()
                } ?: run {
                    // Neither source yielded a URI, so the activity closes without showing a crop
                    // screen.
                    log.error("Cropper started with no valid uri, aborting.")
                    finish()
                }
            }
        }
    }
}
