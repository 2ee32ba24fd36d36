package com.lorlano.daggie.jodatime

import android.app.Application
import com.lorlano.daggie.Ordered
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import org.joda.time.DateTimeZone

@Module
class JodaTimeModule {
    /**
     * joda-time carries its own zone data; the default zone is loaded here, at start, rather than
     * by the first date built on the main thread.
     */
    @Provides
    @IntoSet
    internal fun initializer(): Ordered<(Application) -> Unit> = Ordered(0) { DateTimeZone.getDefault() }
}
