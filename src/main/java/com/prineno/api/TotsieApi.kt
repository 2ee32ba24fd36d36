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
     * When showAll is null, Retrofit leaves the show_all query parameter out entirely.
     */
    @GET("data")
    fun data(@Query("show_all") showAll: Boolean? = null): Observable<DataResponse>

    @GET("feed")
    fun feed(@Query("show_all") showAll: Boolean? = null): Observable<FeedResponse>

    /**
     * All seven parts are required. Text parts can be built with toFormData, and the image with
     * toJpgFormData or toPngFormData.
     */
    @Multipart
    @POST("send_feedback")
    fun sendFeedback(
        @Part platform: MultipartBody.Part,
        @Part email: MultipartBody.Part,
        @Part feedback: MultipartBody.Part,
        @Part purchase_token: MultipartBody.Part,
        @Part subscription_type: MultipartBody.Part,
        @Part lottery: MultipartBody.Part,
        @Part image: MultipartBody.Part
    ): Single<FeedbackResponse>

    /**
     * Same part layout as sendFeedback, with issue in place of feedback.
     */
    @Multipart
    @POST("send_issue")
    fun sendIssue(
        @Part platform: MultipartBody.Part,
        @Part email: MultipartBody.Part,
        @Part issue: MultipartBody.Part,
        @Part purchase_token: MultipartBody.Part,
        @Part subscription_type: MultipartBody.Part,
        @Part lottery: MultipartBody.Part,
        @Part image: MultipartBody.Part
    ): Single<FeedbackResponse>

    /**
     * The email travels as a URL query parameter on a GET request, which Retrofit encodes.
     */
    @GET("send_cancel_email_android")
    fun sendCancelEmail(@Query("email") email: String): Single<FeedbackResponse>

}
