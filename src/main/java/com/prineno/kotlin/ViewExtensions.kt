/*
 * Small view helpers: an inflater from a view's context, a layout-manager cast, setters that hide
 * a view whose text or hint is empty, compound drawables from resource ids, and margin params.
 */
package com.prineno.kotlin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prineno.widget.RoundButton

val View.layoutInflater: LayoutInflater
	get() = LayoutInflater.from(context)

val RecyclerView.linearLayoutManager: LinearLayoutManager?
	get() = layoutManager as? LinearLayoutManager

fun TextView.setTextOrHide(text: CharSequence?) {
	this.text = text
	// GONE rather than INVISIBLE, so an empty view also frees its layout space.
	visibility = if (text != null && text.isNotEmpty()) {
		View.VISIBLE
	} else {
		View.GONE
	}
}

fun RoundButton.setTextOrHide(text: CharSequence?) {
	this.text = text
	visibility = if (text != null && text.isNotEmpty()) {
		View.VISIBLE
	} else {
		View.GONE
	}
}

fun EditText.setHintOrHide(hint: CharSequence?) {
	this.hint = hint
	visibility = if (hint != null && hint.isNotEmpty()) {
		View.VISIBLE
	} else {
		View.GONE
	}
}

fun TextView.setCompoundDrawables(
	@DrawableRes left: Int? = null,
	@DrawableRes top: Int? = null,
	@DrawableRes right: Int? = null,
	@DrawableRes bottom: Int? = null
) {
	// A null resource id leaves that side empty, and each drawable keeps its intrinsic size.
	val startDrawable = left?.let { context.getDrawable(it) }
	val topDrawable = top?.let { context.getDrawable(it) }
	val endDrawable = right?.let { context.getDrawable(it) }
	val bottomDrawable = bottom?.let { context.getDrawable(it) }
	setCompoundDrawablesWithIntrinsicBounds(
		startDrawable,
		topDrawable,
		endDrawable,
		bottomDrawable
	)
}

val View.marginLayoutParams: ViewGroup.MarginLayoutParams
	get() = layoutParams as ViewGroup.MarginLayoutParams
