/*
 * Declares the Retrofit endpoints for accounts, photos and cutouts, each returning an RxJava
 * Single or Completable that makes the HTTP call when subscribed. Account calls send form fields
 * and mostly yield a User. Photo and cutout calls send multipart parts that the caller has already
 * built, and yield the photo list or a single Cutout. Several methods carry an @Enveloped key
 * (user, photos or cutout) that names the object they return.
 */
package com.prineno.user

import com.prineno.api.Enveloped
import com.prineno.api.models.Cutout
import com.prineno.api.models.Photo
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit builds the implementation of this interface at runtime. The paths are relative and
 * resolve against the base URL of the Retrofit instance that creates it.
 */
interface UserApi {
    // region auth
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("register")
    fun registerWithEmail(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("product_id") purchaseId: String?,
        @Field("purchase_token") purchaseToken: String?,
        @Field("lottery") lottery: Boolean,
        @Field("lottery_id") lotteryId: String?
    ): Single<User>

    /**
     * Sends only the email and password as form fields, whereas the Facebook login can also pass
     * purchase receipt fields.
     */
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("login")
    fun loginWithEmail(
        @Field("email") email: String,
        @Field("password") password: String
    ): Single<User>

    /**
     * Retrofit leaves null receipt and lottery id fields out of the form. The Boolean lottery flag
     * is always sent, as the text true or false.
     */
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("register_facebook")
    fun registerWithFacebook(
        @Field("access_token") facebookToken: String,
        @Field("product_id") receiptId: String?,
        @Field("purchase_token") receiptToken: String?,
        @Field("lottery") hasLotteryId: Boolean,
        @Field("lottery_id") lotteryId: String?
    ): Single<User>

    /**
     * Unlike registerWithFacebook, this sends no lottery fields. Null receipt fields are omitted
     * from the body.
     */
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("login_facebook")
    fun loginWithFacebook(
        @Field("access_token") facebookToken: String,
        @Field("product_id") receiptId: String?,
        @Field("purchase_token") receiptToken: String?
    ): Single<User>

    /**
     * loginWithReceipt, checkPreSub and checkLottery all post to find_user_android. They differ
     * only in the fields sent and the type the reply is read into. Here both receipt fields are
     * required.
     */
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("find_user_android")
    fun loginWithReceipt(
        @Field("product_id") purchaseId: String,
        @Field("purchase_token") purchaseToken: String
    ): Single<User>

    /**
     * Sends an email together with a purchase id and token, and yields the User the server
     * returns.
     */
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("update_user")
    fun updateReceipt(
        @Field("email") email: String,
        @Field("product_id") purchaseId: String,
        @Field("purchase_token") purchaseToken: String
    ): Single<User>

    /**
     * Returns a Completable, so only success or failure reaches the caller and no response body is
     * parsed.
     */
    @FormUrlEncoded
    @POST("send_email_reset_password")
    fun resetPassword(
        @Field("email") email: String
    ): Completable
    // endregion

    // region auth - pre sub
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("find_user_android")
    fun checkPreSub(
        @Field("platform") platform: String = "android"
    ): Single<User>

    @FormUrlEncoded
    @POST("find_user_android")
    fun checkLottery(
        @Field("lottery") lottery: Boolean,
        @Field("lottery_id") lotteryId: String,
        @Field("device_name") deviceName: String
    ): Single<Lottery>
    // endregion

    // region user
    @Enveloped(name = "user")
    @POST("me")
    fun me(): Single<User>

    /**
     * The only GET in this interface. It takes no parameters.
     */
    @GET("request_account_deletion")
    fun requestAccountDeletion(): Single<RequestAccountDeletionResponse>

    /**
     * Carries the user key like the login calls, but yields UserEmailUpdateResponse, which holds
     * only an email and an access token.
     */
    @Enveloped(name = "user")
    @FormUrlEncoded
    @POST("update_user_email")
    fun updateUserEmail(
        @Field("email") email: String
    ): Single<UserEmailUpdateResponse>

    /**
     * The form key is new_password, and no current password is sent alongside it.
     */
    @FormUrlEncoded
    @POST("update_user_password")
    fun updateUserPassword(
        @Field("new_password") password: String
    ): Single<UserPasswordUpdateResponse>

    @FormUrlEncoded
    @POST("update_user_name")
    fun updateUserName(
        @Field("name") name: String
    ): Single<UserNameUpdateResponse>
    // endregion

    // region others
    @FormUrlEncoded
    @POST("remove_cutout")
    fun removeCutout(
        @Field("cutout_id") cutoutId: Long
    ): Completable
    // endregion

    // region photos
    @Enveloped(name = "photos")
    @FormUrlEncoded
    @POST("image_deleted")
    fun imageDeleted(
        @Field("image_id") id: String
    ): Single<List<Photo>>

    /**
     * Each argument is a prebuilt MultipartBody.Part, so the caller sets each part's name and
     * encoding. Retrofit skips the three nullable parts (backgroundColor, backdrop,
     * originalCropped) when they are null and sends the rest in declaration order.
     */
    @Enveloped(name = "photos")
    @Multipart
    @POST("image_created")
    fun imageCreated(
        @Part localId: MultipartBody.Part,
        @Part galleryId: MultipartBody.Part,
        @Part overlays: MultipartBody.Part,
        @Part backgroundColor: MultipartBody.Part?,
        @Part backdrop: MultipartBody.Part?,
        @Part originalCropped: MultipartBody.Part?,
        @Part userCreated: MultipartBody.Part,
        @Part thumbnail: MultipartBody.Part,
        @Part cropAngle: MultipartBody.Part,
        @Part cropRectX: MultipartBody.Part,
        @Part cropRectY: MultipartBody.Part,
        @Part cropRectWidth: MultipartBody.Part,
        @Part cropRectHeight: MultipartBody.Part,
        @Part canvasWidth: MultipartBody.Part,
        @Part canvasHeight: MultipartBody.Part,
        @Part borderWidth: MultipartBody.Part,
        @Part borderColor: MultipartBody.Part,
        @Part appVersion: MultipartBody.Part,
        @Part deviceVersion: MultipartBody.Part,
        @Part deviceName: MultipartBody.Part,
        @Part platform: MultipartBody.Part,
        @Part filter: MultipartBody.Part,
        @Part isCollage: MultipartBody.Part,
        @Part collageType: MultipartBody.Part,
        @Part backgroundType: MultipartBody.Part
    ): Single<List<Photo>>

    /**
     * Takes the same parts as imageCreated with serverId added first, and likewise yields the
     * photo list.
     */
    @Enveloped(name = "photos")
    @Multipart
    @POST("image_updated")
    fun imageUpdated(
        @Part serverId: MultipartBody.Part,
        @Part localId: MultipartBody.Part,
        @Part galleryId: MultipartBody.Part,
        @Part overlays: MultipartBody.Part,
        @Part backgroundColor: MultipartBody.Part?,
        @Part backdrop: MultipartBody.Part?,
        @Part originalCropped: MultipartBody.Part?,
        @Part userCreated: MultipartBody.Part,
        @Part thumbnail: MultipartBody.Part,
        @Part cropAngle: MultipartBody.Part,
        @Part cropRectX: MultipartBody.Part,
        @Part cropRectY: MultipartBody.Part,
        @Part cropRectWidth: MultipartBody.Part,
        @Part cropRectHeight: MultipartBody.Part,
        @Part canvasWidth: MultipartBody.Part,
        @Part canvasHeight: MultipartBody.Part,
        @Part borderWidth: MultipartBody.Part,
        @Part borderColor: MultipartBody.Part,
        @Part appVersion: MultipartBody.Part,
        @Part deviceVersion: MultipartBody.Part,
        @Part deviceName: MultipartBody.Part,
        @Part platform: MultipartBody.Part,
        @Part filter: MultipartBody.Part,
        @Part isCollage: MultipartBody.Part,
        @Part collageType: MultipartBody.Part,
        @Part backgroundType: MultipartBody.Part
    ): Single<List<Photo>>
    // endregion

    // region cutout
    @Enveloped(name = "cutout")
    @Multipart
    @POST("request_cutout")
    fun requestCutout(
        @Part localId: MultipartBody.Part
    ): Single<Cutout>

    /**
     * Retrofit attaches these three strings as ordinary request headers on every cutout call, each
     * with the value 90000.
     */
    @Enveloped(name = "cutout")
    @Multipart
    @Headers(
        "CONNECT_TIMEOUT:90000",
        "READ_TIMEOUT:90000",
        "WRITE_TIMEOUT:90000"
    )
    /**
     * Uploads the image itself along with size, includePngData, alphaType and localId, whereas
     * requestCutout sends only localId.
     */
    @POST("cutout")
    fun cutout(
        @Part userImage: MultipartBody.Part,
        @Part size: MultipartBody.Part,
        @Part includePngData: MultipartBody.Part,
        @Part alphaType: MultipartBody.Part,
        @Part localId: MultipartBody.Part
    ): Single<Cutout>

    /**
     * Sends the cropped image and modified alpha for an existing cutoutId, together with its width
     * and height, and yields the resulting Cutout.
     */
    @Enveloped(name = "cutout")
    @Multipart
    @POST("update_cutout")
    fun updateCutout(
        @Part imageCropped: MultipartBody.Part,
        @Part modifiedAlpha: MultipartBody.Part,
        @Part cutoutId: MultipartBody.Part,
        @Part imageWidth: MultipartBody.Part,
        @Part imageHeight: MultipartBody.Part
    ): Single<Cutout>
    // endregion
}
