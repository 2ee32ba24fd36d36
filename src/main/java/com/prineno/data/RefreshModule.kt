/*
 * Registers the Refresher's run as an application initializer through a Dagger set binding.
 */
package com.prineno.data

import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

@Module
internal class RefreshModule {
	/**
	 * The returned Disposable is not kept, so nothing here ends the subscription.
	 */
	@Provides @IntoSet internal fun initializer(refresher: Refresher): (Application) -> Unit =
		{ refresher.run().subscribe() }
}
