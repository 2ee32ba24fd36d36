/*
 * Loads the bundled fonts plist and exposes the fonts usable on Android, with lookup by font name.
 * The plist is parsed lazily on first access to fonts, and the mapped list is then cached for this
 * singleton.
 */
package com.prineno.config

import android.content.Context
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.NSNumber
import com.dd.plist.PropertyListParser
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Fonts @Inject constructor(private val context: Context) {

  private val fontArray by lazy {
    context.assets.open("plists/fonts.plist").use { PropertyListParser.parse(it) } as NSArray
  }

  val fonts by lazy {
    fontArray.array
        .map { it as NSDictionary }
        .map {
          val active = (it["active"] as? NSNumber)?.boolValue() ?: true
          val new = (it["new"] as? NSNumber)?.boolValue() ?: false
          val displayName = "${it["display_name"]}"
          val fontName = "${it["font_name"]}"
          val fileName = it["file_name"]?.toString() ?: ""
          val unsupported = (it["doesnt_work_on_android"] as? NSNumber)?.boolValue() ?: false

          Font(active, new, displayName, fontName, fileName, unsupported)
        }
        .filter { it.active && it.fileName.isNotEmpty() && !it.unsupported }
  }

  fun getFont(name: String) = fonts.firstOrNull { it.fontName == name }
}
