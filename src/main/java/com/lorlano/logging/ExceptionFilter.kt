/*
 * Drops Logback events whose attached throwable matches registered rules, so expected failures
 * such as network, TLS and playback errors are not logged. Each rule is a predicate stored under a
 * fully qualified class name. The constructor registers every rule and then starts the filter.
 * decide() takes the event's throwable proxy, and filter() runs the rule for that throwable's
 * exact top-level class, answering DENY on a match and NEUTRAL otherwise.
 */
package com.lorlano.logging

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.IThrowableProxy
import ch.qos.logback.core.filter.Filter
import ch.qos.logback.core.spi.FilterReply
import ch.qos.logback.core.spi.FilterReply.DENY
import ch.qos.logback.core.spi.FilterReply.NEUTRAL
import com.google.android.exoplayer.ExoPlaybackException
import com.prineno.api.ApiException
import com.prineno.iab.BillingException
import com.prineno.kotlin.IS_EMULATOR
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass

@Singleton
class ExceptionFilter @Inject constructor() : Filter<ILoggingEvent>() {
    /**
     * Lookup is by exact class name, so subclasses are not covered unless they are registered
     * themselves; a second registration for the same name replaces the first.
     */
    private val filters = HashMap<String, (String, IThrowableProxy) -> Boolean>()

    init {
        // Wrapper types take the verdict of their cause's rule, and this repeats through nested
        // wrappers: a RuntimeException wrapping a RuntimeException wrapping an IOException is
        // denied, while one wrapping an IllegalStateException stays NEUTRAL because that class has
        // no rule.
        filterCause(RuntimeException::class)
        filterCause(ExecutionException::class)
        filterType(IOException::class)
        filterType(InterruptedIOException::class)
        filterType(InterruptedException::class)
        filterType(ConnectException::class)
        filterType(ProtocolException::class)
        filterType(SocketException::class)
        filterType(SocketTimeoutException::class)
        filterType(UnknownHostException::class)
        filterType(CertPathValidatorException::class)
        filterType(TimeoutException::class)
        filterType(SSLException::class)
        filterType(SSLHandshakeException::class)
        filterType(SSLPeerUnverifiedException::class)

        filterTypeCauses(ApiException::class)
        filterTypeCauses(ExoPlaybackException::class)
        filterTypeCauses(com.google.android.exoplayer2.ExoPlaybackException::class)

        // Billing failures are only suppressed when running on an emulator.
        if (IS_EMULATOR) {
            filterTypeCauses(BillingException::class)
        }

        // Runs after all rules are registered, so the filter is not marked started before its map
        // is filled.
        start()
    }

    private fun <T : Any> filter(clazz: KClass<T>, filter: (String, IThrowableProxy) -> Boolean) {
        filters[clazz.java.name] = filter
    }

    /** Delegates to whatever filter is registered for the direct cause's type. */
    private fun <T : Any> filterCause(clazz: KClass<T>) = filter(clazz) { _, ex ->
        ex.cause?.let { filters[it.className]?.invoke(it.className, it) } ?: false
    }

    /**
     * Callers always pass the proxy's own class name, so a registered type matches itself.
     */
    private fun <T : Any> filterType(clazz: KClass<T>) = filter(clazz) { name, ex ->
        name == ex.className
    }

    /** Matches if the type appears anywhere in the cause chain. */
    private fun <T : Any> filterTypeCauses(clazz: KClass<T>) = filter(clazz) { name, ex ->
        var current: IThrowableProxy? = ex
        // Walks the chain from ex itself and stops at the first proxy whose class name equals
        // name.
        var deny = false
        while (!deny && current != null) {
            if (name == current.className)
                deny = true
            current = current.cause
        }
        deny
    }

    /**
     * Unregistered classes and rules that return false both give NEUTRAL.
     */
    fun filter(throwableProxy: IThrowableProxy): FilterReply {
        val className = throwableProxy.className
        val filter = filters[className]
        return if (filter?.invoke(className, throwableProxy) ?: false) DENY else NEUTRAL
    }

    override fun decide(event: ILoggingEvent): FilterReply {
        // Events without a throwable are never filtered.
        val throwableProxy = event.throwableProxy ?: return NEUTRAL
        return filter(throwableProxy)
    }
}
