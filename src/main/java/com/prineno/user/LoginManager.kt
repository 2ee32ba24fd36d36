/*
 * Holds the signed-in user and related per-user state in a private SharedPreferences file,
 * exposing each piece both as a property and as an Observable. The userApi calls for register,
 * login, pre-subscription check, refresh and receipt update write the returned User into the
 * stored user preference. A subscription made at construction then copies that user's photos and
 * cutouts into their own cached lists. The Completables returned to callers deliver completion or
 * error on the Android main thread.
 */
package com.prineno.user

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.os.Build
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.facebook.AccessToken
import com.facebook.login.LoginManager as FacebookLoginManager
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.filterPresent
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import com.lorlano.rxpreferences.getOptional
import com.lorlano.rxpreferences.propertyDelegate
import com.lorlano.rxpreferences.toConverter
import com.lorlano.rxpreferences.value
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.prineno.api.UserNotFoundException
import com.prineno.api.models.Cutout
import com.prineno.api.models.Photo
import com.prineno.subscriptions.Receipt
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.toCompletable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoginManager @Inject constructor(
    context: Context,
    private val userApi: UserApi,
    private val facebookLoginManager: FacebookLoginManager,
    moshi: Moshi
) {

    /**
     * All keys below share the "user-auth" file, so they persist across launches until overwritten
     * or cleared.
     */
    private val prefs = RxSharedPreferences.create(
        context.getSharedPreferences("user-auth", MODE_PRIVATE)
    )

    /**
     * Moshi needs these parameterized types to build List adapters, since a plain class literal
     * loses the element type.
     */
    private val photoListType = Types.newParameterizedType(List::class.java, Photo::class.java)
    private val cutoutListType = Types.newParameterizedType(List::class.java, Cutout::class.java)

    private val babyNamePref = prefs.getString("babyName", "")
    var babyName by babyNamePref.propertyDelegate()

    private val userModePref = prefs.getEnum("userMode", UserMode.NONE, UserMode::class.java)
    var userMode by userModePref.propertyDelegate()

    /**
     * Stored as an Optional, where empty means nobody is logged in, which filterPresent() and
     * loggedIn() rely on.
     */
    private val userPref = prefs.getOptional("user", moshi.adapter(User::class.java).toConverter())
    val user get() = userPref.value
    fun user(): Observable<Optional<User>> = userPref.asObservable()

    private val userPhotosPref = prefs.getObject("userPhotos", emptyList<Photo>(), moshi.adapter<List<Photo>>(photoListType).toConverter())
    var userPhotos by userPhotosPref.propertyDelegate()
    fun photos(): Observable<List<Photo>> = userPhotosPref.asObservable()

    private val userCutoutsPref = prefs.getObject("userCutouts", emptyList<Cutout>(), moshi.adapter<List<Cutout>>(cutoutListType).toConverter())
    var userCutouts by userCutoutsPref.propertyDelegate()
    fun cutouts(): Observable<List<Cutout>> = userCutoutsPref.asObservable()

    /**
     * Set only when login or checkPreSub fails, and reset by logout.
     */
    private val preSubPref = prefs.getBoolean("preSubUser", false)

    fun userMode(): Observable<UserMode> = userModePref.asObservable()

    fun babyName(): Observable<String> = babyNamePref.asObservable()

    fun preSubUser(): Observable<Boolean> = preSubPref.asObservable()

    init {
        // Keep the cached photos and cutouts in sync with the stored user
        user().`as`(AutoDispose.autoDisposable<Optional<User>>(ScopeProvider.UNBOUND)).subscribe {
            // An empty user is skipped, so the cached photos and cutouts stay after logout until
            // another user is stored.
            val user = it.value ?:return@subscribe
            userPhotosPref.set(user.photos)
            userCutoutsPref.set(user.cutouts)
        }
    }

    /**
     * Storing the returned user also refreshes photos and cutouts through the init subscription.
     */
    fun register(registration: Registration): Completable = registration.register(userApi)
        .doOnSuccess { userPref.value = it }
        .ignoreElement()
        .observeOn(AndroidSchedulers.mainThread())

    fun login(credentials: Credentials): Completable = credentials.login(userApi)
        .doOnSuccess { userPref.value = it }
        .doOnError { preSubPref.set(it is UserNotFoundException && it.preSubUser) }
        .ignoreElement()
        .observeOn(AndroidSchedulers.mainThread())

    fun checkPreSub(): Completable = userApi.checkPreSub()
        .doOnSuccess { userPref.value = it }
        .doOnError { preSubPref.set(it is UserNotFoundException && it.preSubUser) }
        .ignoreElement()
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The work sits in a lambda so it runs at subscription time, not when logout() is called.
     */
    fun logout(): Completable = {
        facebookLoginManager.logOut()
        userPref.value = null
        preSubPref.set(false)
    }.toCompletable()

    fun applyEmailUpdate(userEmailUpdateResponse: UserEmailUpdateResponse) {
        // With no stored user this does nothing; otherwise only the email and access token change.
        val me = user ?: return
        userPref.set(me.copy(
            email = userEmailUpdateResponse.email,
            accessToken = userEmailUpdateResponse.accessToken
        ).toOptional())
    }

    fun refresh(): Completable {
        // take(1) reads the current user once, and with no user the Completable finishes without a
        // request. The Facebook check runs only after the profile fetch succeeds.
        return user()
            .take(1)
            .filterPresent()
            .switchMapCompletable { refreshMe().andThen(validateFacebookLogin()) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun updateReceipt(receipt: Receipt): Completable {
        return user()
            .take(1)
            .filterPresent()
            .switchMapCompletable {
                // The returned user replaces the stored one.
                userApi.updateReceipt(it.email, receipt.id, receipt.token)
                    .doOnSuccess { u -> userPref.value = u }
                    .ignoreElement()
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun checkLottery(uuid: String): Single<Lottery> {
        return userApi.checkLottery(true, uuid, Build.MODEL )
    }

    private fun refreshMe() = refreshUser().ignoreElement()

    private fun validateFacebookLogin(): Completable = {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null && accessToken.isExpired) {
            userPref.value = null
        }
    }.toCompletable()

    fun refreshAsync() {
        // Errors are dropped, so a failed refresh keeps the cached user.
        refreshMe().onErrorComplete().subscribe()
    }

    fun refreshUser(): Single<User> = userApi.me().doOnSuccess {
        userPref.value = it
    }
}
