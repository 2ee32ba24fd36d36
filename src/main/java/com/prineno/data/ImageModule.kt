/*
 * Adds a Glide registry configurator to a Dagger set. Prepending makes the Image loader take
 * precedence over Image-to-InputStream loaders that are already registered.
 */
package com.prineno.data

import android.content.res.AssetManager
import com.bumptech.glide.Registry
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import java.io.InputStream

@Module
class ImageModule {
    @Provides
    @IntoSet
    internal fun glideRegistryConfigurator(dataManager: DataManager, assetManager: AssetManager):
            (Registry) -> Unit = {
        it.prepend(
                Image::class.java,
                InputStream::class.java,
                ImageModelLoader.Factory(dataManager, assetManager)
        )
    }
}
