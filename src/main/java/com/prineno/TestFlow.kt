/*
 * Marker annotation for classes, retained at runtime and carrying no values.
 */
package com.prineno

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TestFlow
