/*
 * Factory that creates a new landing fragment with no arguments.
 */
package com.prineno.landing

fun landingFragment() = LandingFragment()
