/*
 * Provides the intent that opens SettingsActivity, and a helper that passes each switch change on
 * as a Boolean and accepts it.
 */
package com.prineno.settings

import android.content.Context
import android.content.Intent
import androidx.preference.SwitchPreference

fun settingsActivityIntent(context: Context): Intent = Intent(context, SettingsActivity::class.java)

internal fun SwitchPreference.setOnPreferenceToggledListener(action: (Boolean) -> Unit) =
    setOnPreferenceChangeListener { _, it ->
        action(it as Boolean)
        true
    }
