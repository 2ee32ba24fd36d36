/*
 * Builds an intent that opens the landing screen as the root of a fresh task, clearing any
 * activities already in it.
 */
package com.prineno.landing

import android.content.Context
import android.content.Intent

fun landingActivityIntent(context: Context) = Intent(context, LandingActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK) }
