/*
 * Holds an optional tour action; when it is null, the tour row is removed.
 */
package com.prineno.settings

import android.content.Context

data class SettingsTourItem(val onClick: ((Context) -> Unit)? = null)
