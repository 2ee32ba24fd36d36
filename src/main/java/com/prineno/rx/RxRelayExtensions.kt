/*
 * Kotlin extensions over RxRelay relays. The operator getValue and setValue functions let a
 * BehaviorRelay back a property declared with by: reading returns the relay's current value, and
 * writing emits through accept. The Optional variants map null to an empty Optional on write and
 * back to null on read. Factory shortcuts, invoke operators, a Flowable conversion and
 * toggle/mutate helpers, which read then re-emit the current value, round it out.
 */
package com.prineno.rx

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.lorlano.daggie.optional.value
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The read asserts non-null, so reading a relay created without a default before anything was
 * accepted throws NullPointerException.
 */
@Suppress("nothing_to_inline")
/**
 * Delegate used to expose a BehaviorRelay<T> as a property.
 */
inline operator fun <T : Any> BehaviorRelay<T>.getValue(thisRef: Any, property: KProperty<*>): T = value!!
@Suppress("nothing_to_inline")
inline operator fun <T : Any> BehaviorRelay<T>.setValue(thisRef: Any, property: KProperty<*>, value: T) = accept(value)

/**
 * Both overloads erase to the same JVM signature, so JvmName keeps them apart.
 */
@Suppress("nothing_to_inline")
@JvmName("getValueOptional")
inline operator fun <T : Any> BehaviorRelay<Optional<T>>.getValue(thisRef: Any, property: KProperty<*>): T? = value?.value
@Suppress("nothing_to_inline")
@JvmName("setValueOptional")
inline operator fun <T : Any> BehaviorRelay<Optional<T>>.setValue(thisRef: Any, property: KProperty<*>, value: T?) = accept(
	value.toOptional()
)

/**
 * Unlike the operators, thisRef here is Any?, so this delegate also works for properties with no
 * receiver, such as top-level ones.
 */
fun <T: Any> BehaviorRelay<T>.propertyDelegate(): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
	override fun getValue(thisRef: Any?, property: KProperty<*>): T = this@propertyDelegate.value!!
	override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = this@propertyDelegate.accept(value)
}

@JvmName("optionalPropertyDelegate")
fun <T : Any> BehaviorRelay<Optional<T>>.optionalPropertyDelegate(): ReadWriteProperty<Any?, T?> = object : ReadWriteProperty<Any?, T?> {
	override fun getValue(thisRef: Any?, property: KProperty<*>): T? = this@optionalPropertyDelegate.value?.value
	override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = this@optionalPropertyDelegate.accept(value.toOptional())
}

/**
 * LATEST keeps only the newest value when the subscriber lags and drops the ones in between.
 */
fun <T> BehaviorRelay<T>.toFlowable(): Flowable<T> = toFlowable(BackpressureStrategy.LATEST)

fun <T: Any> publishRelay(): PublishRelay<T> = PublishRelay.create()
fun <T> behaviorRelay(): BehaviorRelay<T> = BehaviorRelay.create<T>()
fun <T: Any> behaviorRelay(initialValue: T): BehaviorRelay<T> = BehaviorRelay.createDefault(initialValue)

/**
 * Lets relay(x) stand for relay.accept(x).
 */
@Suppress("nothing_to_inline")
inline operator fun <T : Any> PublishRelay<T>.invoke(t: T) = accept(t)
@Suppress("nothing_to_inline")
inline operator fun <T : Any> BehaviorRelay<T>.invoke(t: T) = accept(t)

/**
 * For example, true becomes false. It throws if the relay has no value, and the read and the emit
 * are separate steps.
 */
@Suppress("nothing_to_inline")
inline fun BehaviorRelay<Boolean>.toggle() = accept(!value!!)

/**
 * For example, mutate { this + 1 } on a relay holding 2 emits 3. It uses the invoke operator and
 * needs a current value.
 */
@Suppress("nothing_to_inline")
inline fun <T : Any> BehaviorRelay<T>.mutate(mutator: T.() -> T) = this(value!!.mutator())
