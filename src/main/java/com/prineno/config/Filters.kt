/*
 * Builds every named image filter in FILTERS off the main thread and gathers them into one map
 * emitted by a Single.
 */
package com.prineno.config

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Filters @Inject constructor(private val context: Context) {
    fun filters(): Single<Map<String, GPUImageFilter?>> {
        val assetManager = context.assets
        return FILTERS.entries
                .toObservable()
                .concatMap { (name, createFilter) ->
                    Observable.fromCallable { Pair(name, createFilter(assetManager)) }
                            .subscribeOn(Schedulers.io())
                }
                .toList()
                .map { it.toMap() }
    }
}
