/*
 * Lets Retrofit services return Completable. The response is parsed as SuccessResponse through the
 * next adapter in the chain, and the element is then discarded, so only completion or an error
 * reaches the caller.
 */
package com.prineno.api

import com.squareup.moshi.Types
import io.reactivex.Completable
import io.reactivex.Observable
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/** Custom [CallAdapter] to enable API error handling for [Completable] Retrofit responses. */
object ApiErrorCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null makes Retrofit try the later factories.
        if (returnType != Completable::class.java) {
            return null
        }

        val observableType = Types.newParameterizedType(Observable::class.java, SuccessResponse::class.java)

        @Suppress("UNCHECKED_CAST")
        val adapter =
            retrofit.nextCallAdapter(ApiErrorCallAdapterFactory, observableType, annotations) as CallAdapter<Any, Observable<SuccessResponse>>

        return object : CallAdapter<Any, Completable> {
            override fun responseType(): Type = SuccessResponse::class.java
            // ignoreElements drops the parsed body but passes errors through.
            override fun adapt(call: Call<Any>): Completable = adapter.adapt(call).ignoreElements()
        }
    }
}
