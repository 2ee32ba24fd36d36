/*
 * Creates a new CreationListFragment, which takes no arguments.
 */
package com.prineno.creations

fun creationListFragment(): CreationListFragment = CreationListFragment()
