/*
 * Creates a BackdropCategoriesFragment without setting an arguments bundle.
 */
package com.prineno.backdrop

fun backdropCategoriesFragment() = BackdropCategoriesFragment()
