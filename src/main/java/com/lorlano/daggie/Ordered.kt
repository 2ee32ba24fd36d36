package com.lorlano.daggie

/**
 * A set element with its place: sets of these are used sorted by [order], lowest first.
 */
class Ordered<out T>(val order: Int, val value: T)

fun <T> Set<Ordered<T>>.sortedValues(): List<T> = sortedBy { it.order }.map { it.value }
