/*
 * Dagger bindings that route the Facebook SDK's login callbacks into an Rx stream. An initializer
 * contributed to a set of (Application) -> Unit registers the singleton FacebookLoginTracker with
 * LoginManager through the singleton CallbackManager. The tracker relays successes and errors, and
 * consumers subscribe to the singleton Flowable it exposes.
 */
package com.prineno.facebook

import android.app.Application
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.jakewharton.rxrelay2.PublishRelay
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
class FacebookModule {

	@Provides internal fun loginManager(): LoginManager = LoginManager.getInstance()
	@Provides @Singleton internal fun facebookLoginTracker() = FacebookLoginTracker()
	@Provides @Singleton internal fun callbackManager(): CallbackManager = CallbackManager.Factory.create()

	@Provides
	@Singleton
	internal fun facebookLoginResults(facebookLoginTracker: FacebookLoginTracker) = facebookLoginTracker.results()

	@Provides @IntoSet
	internal fun facebookCallbackInitializer(
		loginManager: LoginManager,
		callbackManager: CallbackManager,
		facebookLoginTracker: FacebookLoginTracker): (Application) -> Unit = {
		loginManager.registerCallback(callbackManager, facebookLoginTracker)
	}

	class FacebookLoginTracker : FacebookCallback<LoginResult> {

		private val resultsSubject: PublishRelay<FacebookLoginResult> = PublishRelay.create()

		override fun onSuccess(result: LoginResult) = resultsSubject.accept(FacebookLoginResult.Success(accessToken = result.accessToken))
		/**
		 * A cancelled login emits nothing.
		 */
		override fun onCancel() {}
		override fun onError(exception: FacebookException) = resultsSubject.accept(FacebookLoginResult.Error(exception))

		/**
		 * The relay replays nothing, so subscribers see only later results. The debounce then
		 * emits only the last result after 500 ms of quiet, so two callbacks 100 ms apart yield
		 * only the second.
		 */
		fun results(): Flowable<FacebookLoginResult> = resultsSubject
			.toFlowable(BackpressureStrategy.LATEST)
			.debounce(500, TimeUnit.MILLISECONDS)
	}
}
