/*
 * Reads and writes HexColor-qualified Int colours as hex strings; the factory extends this to Int?
 * properties, with null passed through.
 */
package com.prineno.api.adapters

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.Locale

class HexColorAdapter {
    @FromJson @HexColor fun fromJson(hex: String): Int = parseHexColor(hex)

    @ToJson fun toJson(@HexColor color: Int): String = formatRgbString(color)

    companion object {
        /** "#RRGGBB", "RRGGBB", "#AARRGGBB" or "AARRGGBB"; six digits mean an opaque colour. */
        @JvmStatic
        fun parseHexColor(hex: String): Int {
            val digits = hex.trim().removePrefix("#")
            // Parsing as Long accepts eight digits above 7FFFFFFF; toInt keeps the low 32 bits as
            // packed ARGB.
            val value = digits.toLong(16).toInt()
            // Six digits leave alpha zero, so OR with opaque black sets it: "102030" gives
            // 0xFF102030.
            return if (digits.length == 6) Color.BLACK or value else value
        }

        /** The colour as "#RRGGBB"; the alpha is dropped. */
        @JvmStatic
        fun formatRgbString(color: Int): String = String.format(Locale.ROOT, "#%06X", color and 0xFFFFFF)
    }
}

/** The nullable form of [HexColorAdapter], for Int? properties. */
object HexColorAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != Int::class.javaObjectType || Types.nextAnnotations(annotations, HexColor::class.java) == null) {
            return null
        }
        // Delegates to the primitive-int HexColor adapter and wraps it so JSON null reads and
        // writes as null.
        return moshi.adapter<Int>(Int::class.javaPrimitiveType!!, annotations).nullSafe()
    }
}
