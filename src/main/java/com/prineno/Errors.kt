/*
 * Maps a thrown error to a localized message for the user. Checks run in order, so the first match
 * wins. A timeout is searched for through the whole cause chain, while the other branches test
 * only the throwable itself. An ApiException without a description falls through to the IO or
 * generic message.
 */
package com.prineno

import android.content.Context
import com.facebook.FacebookException
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.prineno.api.ApiException
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton class Errors @Inject constructor(private val context: Context) {

  fun getErrorMessage(t: Throwable): String =
    when {
      // The class must match exactly, so a subclass of SocketTimeoutException in the chain does
      // not count.
      t.isCausedBy(SocketTimeoutException::class.java) -> context.getString(R.string.error_timeout)
      t is SocketException -> context.getString(R.string.error_connection_failed)
      t is UnknownHostException -> context.getString(R.string.internet_unavailable)
      t is JsonDataException || t is JsonEncodingException -> context.getString(R.string.error_parse_response)
      t is ApiException && t.description != null -> t.description!!
      t is IOException -> {
        if (t.isErrorNoSpace) {
          context.getString(R.string.error_no_space_available)
        } else {
          context.getString(R.string.error_general_io) // Unknown IO error occurred.
        }
      }
      t is FacebookException -> context.getString(R.string.error_facebook)
      else -> context.getString(R.string.generic_error_msg) // Unknown error
    }

  /**
   * A case-insensitive search for ENOSPC in the message. A null message gives false.
   */
  private val Throwable.isErrorNoSpace: Boolean get() = message?.uppercase(Locale.US)?.contains("ENOSPC") ?: false

  /**
   * Walks the cause chain recursively, stopping at a null cause or at one that points to itself.
   */
  private fun Throwable.isCausedBy(c: Class<out Throwable>): Boolean =
    when (this.javaClass) {
      c -> true
      else -> (this.cause?.takeIf { it != this }?.isCausedBy(c) ?: false)
    }
}
