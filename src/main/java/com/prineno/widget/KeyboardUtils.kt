/*
 * Shows or hides the soft keyboard, first by calling one of two non-public InputMethodManager
 * methods found by reflection, and otherwise by the public showSoftInput or
 * hideSoftInputFromWindow on the focused view. The reflective lookups run lazily, once each, on
 * first use. A failed lookup stays null, so every later call goes straight to the public path.
 * When that fallback is needed and no view has focus, the call does nothing.
 */
package com.prineno.widget

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.os.ResultReceiver
import java.lang.reflect.Method
import kotlin.reflect.KClass
import org.slf4j.LoggerFactory

object KeyboardUtils {
    private val log = LoggerFactory.getLogger(javaClass.name)

    // Hidden InputMethodManager methods, looked up via reflection; null when unavailable
    private val immHideSoftInput by lazy { getMethod(InputMethodManager::class, "closeCurrentInput") }
    private val immShowSoftInput by lazy { getMethod(InputMethodManager::class, "showSoftInputUnchecked", Integer.TYPE, ResultReceiver::class.java) }

    fun tryShowSoftInput(context: Context, currentFocus: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (immShowSoftInput != null) {
            try {
                // The arguments are an int flag of 0 and a null ResultReceiver, matching the
                // parameter types the lookup asked for. The return skips the fallback.
                immShowSoftInput!!.invoke(imm, 0, null)
                return
            } catch (e: Exception) {
                log.error("Error showing soft input", e)
            }

        }
        currentFocus?.let { imm.showSoftInput(it, 0) }
    }

    fun tryHideSoftInput(context: Context, currentFocus: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (immHideSoftInput != null) {
            try {
                immHideSoftInput!!.invoke(imm)
                return
            } catch (e: Exception) {
                log.error("Error hiding soft input", e)
            }

        }
        // Without a focused view there is no window token to pass, so nothing is hidden.
        currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }
    }

    private fun getMethod(c: KClass<*>, name: String, vararg params: Class<*>): Method? {
        return try {
            // getDeclaredMethod finds only methods declared on that exact class, not inherited
            // ones. isAccessible is needed before a non-public method can be invoked.
            c.java.getDeclaredMethod(name, *params)?.also {
                it.isAccessible = true
            }
        } catch (t: Throwable) {
            // Any lookup failure is logged and turned into null, which makes callers use the
            // public fallback.
            log.error("failed to get method {} from class {}", name, c.java.canonicalName)
            null
        }
    }
}
