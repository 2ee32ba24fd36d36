/*
 * Builds a PowerAdapter by running the lambda on a fresh AdapterBuilder, then calling build().
 */
package com.lorlano.poweradapters

fun buildAdapter(init: AdapterBuilder.() -> Unit): PowerAdapter {
    val builder = AdapterBuilder()
    builder.init()
    return builder.build()
}

/**
 * Forwards unchanged to buildAdapter.
 */
@Deprecated("Use more idiomatic buildAdapter()", replaceWith = ReplaceWith("buildAdapter(init)"))
fun adapter(init: AdapterBuilder.() -> Unit): PowerAdapter = buildAdapter(init)
