/*
 * Menu action provider with no custom view; choosing the item opens the settings screen.
 */
package com.prineno.settings

import android.content.Context
import android.view.View
import androidx.core.view.ActionProvider

class SettingsActionProvider(context: Context) : ActionProvider(context) {

    override fun onCreateActionView(): View? = null

    override fun onPerformDefaultAction(): Boolean {
        context.startActivity(settingsActivityIntent(context))
        // True tells the menu the action was handled.
        return true
    }
}
