package com.prineno.widget

/**
 * Keys for the saved state of the view and of its children.
 */
private const val KEY_SUPER_STATE = "superState"
private const val KEY_CHILD_STATES = "childStates"
