/*
 * Glide loader for Image models. It resolves each image to either a bundled asset URI or its
 * remote URI, then hands fetching to Glide's Uri loader while supplying its own cache key.
 */
package com.prineno.data

import android.content.res.AssetManager
import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

internal class ImageModelLoader(
        private val dataManager: DataManager,
        private val assetManager: AssetManager,
        private val uriModelLoader: ModelLoader<Uri, InputStream>
) : ModelLoader<Image, InputStream> {

    override fun buildLoadData(image: Image, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // Use the packaged asset unless the remote image is newer than the packaged data
        val shouldUseAssetPath = dataManager.packagedDataTimeModified?.isBefore(image.timeModified) != true &&
                                image.assetName != null &&
                                assetManager.exists(image.assetName)
        val uri = if (shouldUseAssetPath) ASSERT_URI.buildUpon().appendEncodedPath(image.assetName!!).build()
        else image.uri
        // Remote keys are built from the URI and timeModified, and asset keys from the URI alone.
        val key = if (shouldUseAssetPath) AssetUriKey(uri) else UriAndTimeModifiedKey(uri, image.timeModified)
        // Returns null when the Uri loader cannot load this URI; otherwise only its fetcher is
        // reused.
        return uriModelLoader.buildLoadData(uri, width, height, options)?.let {
            ModelLoader.LoadData(key, it.fetcher)
        }
    }

    override fun handles(image: Image) = true

    class Factory(private val dataManager: DataManager, private val assetManager: AssetManager) :
            ModelLoaderFactory<Image, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory) =
                ImageModelLoader(dataManager, assetManager, multiFactory.build(Uri::class.java, InputStream::class.java))

        override fun teardown() = Unit
    }
}
