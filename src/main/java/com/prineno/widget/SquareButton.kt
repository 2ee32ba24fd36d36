/*
 * Square button with a label and an icon, both readable from RoundButton XML attributes. Assigning
 * text or icon updates the child views only when the value actually changes.
 */
package com.prineno.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.prineno.R
import kotlinx.android.synthetic.main.square_button.view.*
import kotlin.properties.Delegates.observable

class SquareButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * Assignments that equal the current value leave labelView untouched.
   */
  var text by observable<CharSequence?>(null) { _, old, new ->
    if (new != old) {
      labelView.text = new
    }
  }

  var icon by observable<Drawable?>(null) { _, old, new ->
    if (new != old) {
      updateIcon()
    }
  }

  init {
    inflate(context, R.layout.square_button, this)

    val a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton)
    try {
      // Indices within R.styleable.RoundButton: 1 = text, 0 = icon
      text = a.getText(1) ?: text
      // A missing attribute keeps the current null, and the assignment goes through the
      // observable, so updateIcon runs only for a real drawable.
      icon = a.getDrawable(0) ?: icon
    } finally {
      a.recycle()
    }
  }

  /**
   * Goes through the text property, so the label updates only if the string differs.
   */
  fun setText(@StringRes resId: Int) {
    text = resources.getString(resId)
  }

  private fun updateIcon() {
    button.setImageDrawable(icon)
  }
}
