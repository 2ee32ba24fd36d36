/*
 * Declares the subscription update call, and cancel and resume send cancel_at_period_end as true
 * or false.
 */
package com.prineno.api

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

internal interface WebSubApi {

    @POST("subscriptions/update")
    fun update(@Body request: WebSubRequest): Single<WebSubResponse>

}

internal fun WebSubApi.cancel() = update(WebSubRequest(true))

internal fun WebSubApi.resume() = update(WebSubRequest(false))
