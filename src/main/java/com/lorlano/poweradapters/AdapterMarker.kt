/*
 * Declares a DSL marker, which stops nested lambdas from implicitly using outer receivers that
 * carry the same marker.
 */
package com.lorlano.poweradapters

@DslMarker
annotation class AdapterMarker
