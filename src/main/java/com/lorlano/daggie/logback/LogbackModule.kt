package com.lorlano.daggie.logback

import android.app.Application
import android.content.Context
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.Appender
import com.lorlano.daggie.Ordered
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import dagger.multibindings.IntoSet
import org.slf4j.LoggerFactory
import javax.inject.Singleton

@Module
@JvmSuppressWildcards
class LogbackModule {
    @Provides
    @Singleton
    internal fun loggerContext(): LoggerContext = LoggerFactory.getILoggerFactory() as LoggerContext

    @Provides
    @Singleton
    internal fun logback(context: Context, loggerContext: LoggerContext, config: LogbackConfig): Logback =
        Logback(loggerContext, config.rootLevel)

    @Provides
    @ElementsIntoSet
    internal fun appenders(): Set<Appender<ILoggingEvent>> = emptySet()

    /**
     * Attaches the appenders of the graph (Crashlytics and the like) once the app starts.
     */
    @Provides
    @IntoSet
    internal fun initAppenders(
        app: Application,
        logback: Logback,
        config: LogbackConfig,
        appenders: Set<Appender<ILoggingEvent>>
    ): (Application) -> Unit = { appenders.forEach(logback::addAppender) }

    /**
     * Ordered, so it runs before the unordered initializers and they can already log.
     */
    @Provides
    @IntoSet
    @Singleton
    internal fun logCatInitializer(
        loggerContext: LoggerContext,
        logback: Logback,
        logCatAppender: LogCatAppender
    ): Ordered<(Application) -> Unit> = Ordered(0) { logback.addAppender(logCatAppender) }
}
