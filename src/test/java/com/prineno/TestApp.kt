package com.prineno

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import backend.Server
import com.prineno.landing.LandingActivity
import com.prineno.subscriptions.Receipt
import com.prineno.user.EmailRegistration
import com.prineno.user.LoginManager
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.net.URI
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/** The server stand-in on the port of BuildConfig.API_URL, where the app calls it. */
fun startServer(): Server = Server.start(URI(BuildConfig.API_URL).port)

/**
 * Runs [block], which waits on the main thread, with main-thread results delivered where they arrive.
 * Only around the wait: a periodic main-thread timer would never yield on that scheduler.
 */
fun <T> blocking(block: () -> T): T {
    RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    try {
        return block()
    } finally {
        RxAndroidPlugins.reset()
    }
}

/** Registers a user through the landing screen's login manager, as after a store receipt. */
fun register(email: String = "ann@example.com"): LoginManager {
    val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
    blocking { landing.loginManager.register(EmailRegistration("Ann", email, "secret", Receipt("totsie_monthly", "token"), null)).blockingAwait() }
    return landing.loginManager
}

/** A registered user that test code alone marks subscribed, so the gate lets it through. */
fun subscribe(server: Server, email: String = "ann@example.com"): LoginManager {
    val loginManager = register(email)
    server.setSubscription(email, "google")
    blocking { loginManager.refreshUser().blockingGet() }
    return loginManager
}

/**
 * Starts the main screen. Frames run only as [idleFor] moves the clock: the feed's carousel scrolls
 * without end, and free-running frames would never let the looper idle.
 */
fun startMain(): ActivityController<MainActivity> {
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { mainScreens += it; idleFor(100) }
}

private val mainScreens = mutableListOf<ActivityController<MainActivity>>()

/** Closes the test's main screens: one left open would scroll its carousel on in later tests' frames. */
fun closeMain() {
    mainScreens.forEach { it.pause().stop().destroy() }
    mainScreens.clear()
}

/** Runs the main looper's tasks and frames for [millis] of clock time. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Pulls the view's content down by half its height, as a finger asks a list to refresh. */
fun View.pullDown() {
    fun touch(action: Int, y: Float) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, width / 2f, y, 0))
    touch(MotionEvent.ACTION_DOWN, 0f)
    (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it * height / 20f) }
    touch(MotionEvent.ACTION_UP, height / 2f)
    // Robolectric's windows draw no frames, so a view's animation never ends by itself: the spinner's is ended and drawn here.
    rootView.tree().forEach { it.animation?.startTime = -10_000 }
    val frame = Canvas(Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888))
    repeat(2) { rootView.draw(frame) }
    idleFor(100)
}

/** Lets background work and the main looper run until [condition] holds (or fails after a few seconds). */
fun waitFor(condition: () -> Boolean) {
    repeat(100) {
        if (condition()) return
        Thread.sleep(50)
        idleFor(100)
    }
    throw AssertionError("Timed out")
}

/** The first fragment of type [T] in the activity, at any depth. */
inline fun <reified T : Fragment> FragmentActivity.fragment(): T? = supportFragmentManager.all().filterIsInstance<T>().firstOrNull()

fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The next activity the app starts, once it does. */
fun nextStarted(): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    waitFor { app.peekNextStartedActivity() != null }
    return app.nextStartedActivity
}

/** Forgets the activities started so far. */
fun clearStarted() = shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

/** For a test's length: the server stand-in. */
open class ServerStandIn : ExternalResource() {
    lateinit var server: Server

    override fun before() {
        server = startServer()
    }

    override fun after() {
        closeMain()
        server.stop()
    }
}

/** For a test's length: the server stand-in and a subscribed user. */
class SubscribedUser : ServerStandIn() {
    lateinit var loginManager: LoginManager

    override fun before() {
        super.before()
        // A failed start leaves no server behind (the rule's after() would not run).
        loginManager = runCatching { subscribe(server) }.onFailure { server.stop() }.getOrThrow()
    }
}

/** What [block] left uncaught on this thread, where the app would have ended. */
fun uncaught(block: () -> Unit): List<Throwable> {
    val caught = mutableListOf<Throwable>()
    val thread = Thread.currentThread()
    val before = thread.uncaughtExceptionHandler
    thread.setUncaughtExceptionHandler { _, e -> caught += e }
    try {
        block()
    } finally {
        thread.uncaughtExceptionHandler = before
    }
    return caught
}

/** The views of type [V] at or below this one, in layout order. */
inline fun <reified V : View> View.all(): List<V> = tree().filterIsInstance<V>()

fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.tree() }?.toList() ?: emptyList())
