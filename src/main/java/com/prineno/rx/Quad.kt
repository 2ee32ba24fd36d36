package com.prineno.rx

/**
 * Four values, as [Pair] and [Triple] hold two and three.
 */
data class Quad<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
