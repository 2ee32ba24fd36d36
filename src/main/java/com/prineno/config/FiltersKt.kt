/*
 * Maps filter names to factories that build a GPUImage filter from assets; the empty name gives no
 * filter.
 */
@file:JvmName("FiltersKt")

package com.prineno.config

import android.content.res.AssetManager
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter

/**
 * Each factory takes the AssetManager as receiver, so the curve entries can open their files.
 */
internal val FILTERS: Map<String, AssetManager.() -> GPUImageFilter?> = mapOf(
        "" to { null },
        "1977" to { createToneCurveFilter("1977") },
        "amaro" to { createToneCurveFilter("amaro") },
        "grey" to { GPUImageGrayscaleFilter() },
        "hudson" to { createToneCurveFilter("hudson") },
        "mayfair" to { createToneCurveFilter("mayfair") },
        "nashville" to { createToneCurveFilter("nashville") },
        "valencia" to { createToneCurveFilter("valencia") })

/**
 * The curve comes from filters/<name>.acv, so "amaro" loads filters/amaro.acv; open throws if
 * absent.
 */
internal fun AssetManager.createToneCurveFilter(assetName: String) =
        GPUImageToneCurveFilter().apply { setFromCurveFileInputStream(open("filters/$assetName.acv")) }
