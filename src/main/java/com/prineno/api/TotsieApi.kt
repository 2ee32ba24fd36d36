/*
 * Declares Retrofit endpoints as RxJava streams. The data and feed calls return Observables. The
 * feedback, issue and cancel-email calls return Singles. Multipart parts are passed in already
 * built, so the caller chooses each part's name and content type.
 */
package com.prineno.api

import com.prineno.api.models.DataResponse
import com.prineno.api.models.FeedResponse

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface TotsieApi {
    /**
     * Leaving showAll null drops the show_all query parameter from the request.
     */
    @GET("data")
    fun data(@Query("show_all") showAll: Boolean? = null): Observable<DataResponse>

    @GET("feed")
    fun feed(@Query("show_all") showAll: Boolean? = null): Observable<FeedResponse>

    /**
     * Text parts can be built with toFormData, and the image with toJpgFormData or toPngFormData.
     * A null part (no purchase token, subscription type or image) is left out of the request.
     */
    @Multipart
    @POST("send_feedback")
    fun sendFeedback(
        @Part platform: MultipartBody.Part,
        @Part email: MultipartBody.Part,
        @Part feedback: MultipartBody.Part,
        @Part purchaseToken: MultipartBody.Part?,
        @Part subscriptionType: MultipartBody.Part?,
        @Part lottery: MultipartBody.Part,
        @Part image: MultipartBody.Part?
    ): Single<FeedbackResponse>

    /**
     * Takes the same parts as sendFeedback, with the issue text in place of the feedback text.
     */
    @Multipart
    @POST("send_issue")
    fun sendIssue(
        @Part platform: MultipartBody.Part,
        @Part email: MultipartBody.Part,
        @Part issue: MultipartBody.Part,
        @Part purchaseToken: MultipartBody.Part?,
        @Part subscriptionType: MultipartBody.Part?,
        @Part lottery: MultipartBody.Part,
        @Part image: MultipartBody.Part?
    ): Single<FeedbackResponse>

    /**
     * The email travels in the query string of a GET request.
     */
    @GET("send_cancel_email_android")
    fun sendCancelEmail(@Query("email") email: String): Single<FeedbackResponse>

}
