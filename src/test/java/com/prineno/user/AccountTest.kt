/*
 * Builds UserApi and LoginManager with the app's own module configurators on an OkHttp client
 * aimed at a Server started for each test. The tests then run registration, login, logout, account
 * deletion and a purchase against it. The client gets LoginManager through a Provider, so the
 * client can be built before the manager exists. Main-thread Rx work runs in place on the test
 * thread, so blocking calls return, and each test registers its own address.
 */
package com.prineno.user

import android.app.Activity
import android.content.Context
import android.os.Looper
import backend.Server
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.facebook.login.LoginManager as FacebookLoginManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorlano.daggie.optional.None
import com.prineno.analytics.Analytics
import com.prineno.api.ApiException
import com.prineno.api.ApiModule
import com.prineno.billing.BillingModule
import com.prineno.iab.BillingManager.PurchaseFlowResult
import com.prineno.iab.BillingPeriod
import com.prineno.iab.PlayBillingManager
import com.prineno.iab.get
import com.prineno.subscriptions.Receipt
import com.prineno.subscriptions.SubscriptionManager
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Accounts through UserApi and LoginManager as the app's modules build them, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Port 0 lets the system pick a free port, and server.url() gives the address.
     */
    private val server = Server.start(0)
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One Moshi, configured as ApiModule does, is shared by Retrofit and LoginManager.
     */
    private val moshi = Moshi.Builder().apply(ApiModule().moshiBuilderConfigurator()).build()
    private lateinit var userApi: UserApi
    private lateinit var loginManager: LoginManager

    @Before
    fun setUp() {
        // The test thread is the main thread and blocks on results: they are delivered where they arrive.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val apiModule = ApiModule()
        val userModule = UserModule()
        // The Provider reads the lateinit field only when called, so it can be handed over before
        // loginManager is assigned below. A call earlier than that would throw
        // UninitializedPropertyAccessException.
        val loginManagerProvider = Provider { loginManager }
        val client = OkHttpClient.Builder()
            .apply(apiModule.formRequestInterceptorConfigurator(context))
            .apply(apiModule.timeoutInterceptorConfigurator())
            .apply(userModule.okHttpConfigurator(loginManagerProvider, AuthModule().authTokenHeader(loginManagerProvider)))
            .build()
        userApi = userModule.api(apiModule.retrofit(server.url(), apiModule.retrofitBuilder(moshi, client)))
        loginManager = newLoginManager()
    }

    @After
    fun tearDown() {
        server.stop()
        RxAndroidPlugins.reset()
    }

    private fun newLoginManager() = LoginManager(context, userApi, FacebookLoginManager.getInstance(), moshi)

    private fun register(email: String) = loginManager
        .register(EmailRegistration("Ann", email, "secret", Receipt("totsie_monthly", "receipt-token"), null))
        .blockingAwait()

    @Test
    fun registerThenLogInThenMeReturnsTheStoredUser() {
        register("ann@example.com")
        loginManager.logout().blockingAwait()
        loginManager.login(EmailCredentials("ann@example.com", "secret")).blockingAwait()

        val me = userApi.me().blockingGet()
        assertEquals("ann@example.com", me.email)
        // A fresh LoginManager already holds the same user, so the user is kept beyond the first
        // manager instance.
        assertEquals(me, newLoginManager().user)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        register("bea@example.com")
        loginManager.logout().blockingAwait()

        // Completable.blockingGet returns the error instead of throwing, and null on success. The
        // error's description is the server's message.
        val error = loginManager.login(EmailCredentials("bea@example.com", "wrong")).blockingGet() as ApiException
        assertEquals("The password you entered is incorrect.", error.description)
        assertNull(loginManager.user)
    }

    @Test
    fun aTokenTheServerNoLongerKnowsLogsTheUserOut() {
        register("cat@example.com")
        // Deletion leaves the stored token pointing at an account the server no longer has.
        userApi.requestAccountDeletion().blockingGet()

        // The refresh completes instead of failing, and it signs the user out locally.
        UserRefresher(Observable.just(true), loginManager).run().blockingAwait()
        assertNull(loginManager.user)
    }

    @Test
    fun aPurchaseEndsWithoutOneAndTheUserStaysUnsubscribed() {
        register("dan@example.com")
        val skus = BillingModule().skus()
        val prefs = RxSharedPreferences.create(context.getSharedPreferences("analytics", Context.MODE_PRIVATE))
        val billing = PlayBillingManager(context, Analytics(context, FirebaseAnalytics.getInstance(context), prefs), Observable.just(true), skus)

        // A plain Activity is enough to launch the flow. test() subscribes and records the result
        // for the assertion.
        val flow = billing.launchPurchaseFlow(Activity(), billing.skuDetails().blockingFirst()[skus[BillingPeriod.YEARLY]]).test()
        // Runs what the billing code posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        flow.assertResult(PurchaseFlowResult.CANCELLED)
        assertEquals(None, SubscriptionManager(billing, skus).receipt().blockingFirst())
        // The server also sees no active subscription afterwards.
        assertFalse(loginManager.refreshUser().blockingGet().hasActiveSubscription)
    }
}
