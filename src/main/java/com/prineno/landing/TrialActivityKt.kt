/*
 * Builds an explicit Intent that starts TrialActivity from the given context.
 */
package com.prineno.landing

import android.content.Context
import android.content.Intent

fun trialActivityIntent(context: Context) = Intent(context, TrialActivity::class.java)
