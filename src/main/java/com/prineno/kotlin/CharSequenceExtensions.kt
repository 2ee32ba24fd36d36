/*
 * Text helpers for null handling, capitalising, finding every match of a substring, colouring
 * matches with spans, upper-casing styled text while keeping its spans, checking for disallowed
 * characters, and putting in the app name.
 */
package com.prineno.kotlin

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import com.prineno.R

fun CharSequence?.orEmpty(): CharSequence = this ?: ""

/**
 * Blank input gives null, so "hELLO" becomes "Hello".
 */
fun CharSequence.toCapitalisedWord(): CharSequence? =
    if (isBlank()) null else subSequence(0, 1).toString().toUpperCase() + subSequence(
        1,
        length
    ).toString().toLowerCase()

fun CharSequence.indexesOf(
    other: CharSequence,
    startIndex: Int = 0,
    ignoreCase: Boolean = false
): List<Int> {
    val indexes = mutableListOf<Int>()
    var index = indexOf(other.toString(), startIndex, ignoreCase)
    while (index >= 0) {
        indexes.add(index)
        // Searching again from index + 1 lets matches overlap, so "aa" in "aaa" yields 0 and 1.
        index = indexOf(other.toString(), index + 1, ignoreCase)
    }
    return indexes.toList()
}

fun CharSequence?.highlightMatches(
    query: CharSequence?,
    @ColorInt highlightColor: Int,
    bold: Boolean = false
): CharSequence? {
    if (isNullOrBlank()) return null
    if (query.isNullOrBlank()) {
        return this
    }
    val content = SpannableString(this)
    // The case-insensitive search means "Cat" in "cat scat" gets spans over 0..3 and 5..8.
    content.indexesOf(other = query, ignoreCase = true).forEach {
        content.setSpan(ForegroundColorSpan(highlightColor), it, it + query.length, 0)

        if (bold) {
            content.setSpan(StyleSpan(Typeface.BOLD), it, it + query.length, 0)
        }
    }
    return content
}

fun Spanned.toUpperCase(): Spanned {
    val spannedWithUppercase = SpannableString(this.toString().toUpperCase())
    val spans = getSpans(0, this.length, Any::class.java)
    for (span in spans) {
        spannedWithUppercase.setSpan(span, getSpanStart(span), getSpanEnd(span), 0)
    }
    return spannedWithUppercase
}

fun CharSequence.hasSpecialChars(allowAccents: Boolean = false): Boolean {
    val allowed = " #+.'abcdefghijklmnopqrstuvwxyz0123456789"
    for (c in this) {
        // A char is special unless it is in the allowed set, ignoring case, or allowAccents is on
        // and it is one of the listed accented letters, matched by exact case.
        if (!allowed.contains(c, ignoreCase = true) &&
            !(allowAccents && "âêîôûŵŷäëïöüẅÿàèìòùẁỳáéíóúẃýüçãæğşı".contains(c))
        ) {
            return true
        }
    }
    return false
}

fun String.correctAppName(context: Context, removeSpaces: Boolean = false): String {
    // When removeSpaces is false, replace("", "") leaves the app name unchanged.
    return this.replace("Totsie",
        context.getString(R.string.app_name).replace(if (removeSpaces) " " else "", ""))
}
