/*
 * Builds the intent that opens CreationActivity with the Creation under the key that activity
 * reads.
 */
package com.prineno.creations

import android.content.Context
import android.content.Intent

private const val EXTRA_CREATION = "creation"

fun creationActivityIntent(context: Context, creation: Creation): Intent =
    Intent(context, CreationActivity::class.java)
        .putExtra(EXTRA_CREATION, creation)
