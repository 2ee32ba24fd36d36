/*
 * Shows a long Snackbar styled by a SnackbarType, with its icon beside up to four lines of text
 * and its background. The Fragment and Activity overloads turn a throwable, string resource or
 * string into a message and find a view, then pass both to the view-based function.
 */
package com.prineno.kotlin

import android.app.Activity
import android.text.Layout
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.snackbar.Snackbar
import com.prineno.R

fun showSnackbar(view: View?, type: SnackbarType, message: String) {
	// A null view throws here, and a Fragment that has no view passes null.
	val snackbar = Snackbar.make(view!!, message, Snackbar.LENGTH_LONG)

	val snackbarLayout = snackbar.view

	// If the text view is not found, the icon and the line limit are skipped, but the background
	// is still set.
	snackbarLayout.findViewById<TextView>(R.id.snackbar_text)?.apply {
		apply {
			hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
			maxLines = 4

			val padding = view.resources.getDimensionPixelSize(
				R.dimen.error_snackbar_drawable_padding
			)
			val vectorDrawableCompat = VectorDrawableCompat.create(
				view.resources,
				type.iconRes,
				view.context.theme
			)

			compoundDrawablePadding = padding
			setCompoundDrawablesWithIntrinsicBounds(vectorDrawableCompat, null, null, null)
		}
	}

	snackbarLayout.setBackgroundResource(type.colorRes)

	snackbar.show()
}

private fun throwableMessage(throwable: Throwable): String =
	throwable.localizedMessage ?: throwable.toString()

fun Fragment.showSnackbar(throwable: Throwable, type: SnackbarType = SnackbarType.ERROR) =
	showSnackbar(throwableMessage(throwable), type)

fun Fragment.showSnackbar(message: String, type: SnackbarType = SnackbarType.ERROR) =
	showSnackbar(view, type, message)

fun Fragment.showSnackbar(@StringRes messageRes: Int, type: SnackbarType = SnackbarType.ERROR) =
	showSnackbar(view, type, getString(messageRes))

fun Activity.showSnackbar(throwable: Throwable, type: SnackbarType = SnackbarType.ERROR) =
	showSnackbar(throwableMessage(throwable), type)

fun Activity.showSnackbar(@StringRes messageRes: Int, type: SnackbarType = SnackbarType.ERROR) =
	showSnackbar(getString(messageRes), type)

fun Activity.showSnackbar(message: String, type: SnackbarType = SnackbarType.ERROR) {
	// Returns without showing anything when the window or the content view is missing.
	val view = window?.decorView?.rootView?.findViewById<View>(android.R.id.content) ?: return
	showSnackbar(view, type, message)
}
