/*
 * Parses a color plist from assets once and exposes it as ordered palettes of color ints plus a
 * flat list of their colors. The properties are lazy and chained, so the asset is read on first
 * access.
 */
package com.prineno.config

import android.content.Context
import android.graphics.Color
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ColorWheel @Inject constructor(private val context: Context) {
    private val dictionary: NSDictionary by lazy { context.assets.open("plists/color_wheel.plist").use { PropertyListParser.parse(it) } as NSDictionary }

    val palettes: List<Palette> by lazy {
        // Palette order comes from color_order; each listed name must key an array of color
        // strings.
        val order = (dictionary["color_order"] as NSArray).array.map { it.toString() }
        order.map { paletteId -> paletteId to dictionary[paletteId] as NSArray }
            .map { (paletteName, paletteArray) ->
                Palette(paletteName, paletteArray.array
                            .map { color -> Color.parseColor(color.toString()) })
            }
    }
    val colors: List<Int> by lazy {
        palettes.filter { it.id != "bp_palette" } // Skip the bp_palette palette
                .flatMap { it.colors }
                .map { it.toInt() }
    }
}
