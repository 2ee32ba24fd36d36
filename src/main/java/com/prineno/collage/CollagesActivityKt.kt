/*
 * Builds an explicit intent that launches the collages activity.
 */
package com.prineno.collage

import android.content.Context
import android.content.Intent

fun collagesActivityIntent(context: Context) = Intent(context, CollagesActivity::class.java)
