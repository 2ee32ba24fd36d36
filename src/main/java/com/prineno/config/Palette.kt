/*
 * Pairs a palette identifier with its list of colour ints.
 */
package com.prineno.config

data class Palette(
  val id: String,
  val colors: List<Int>
)
