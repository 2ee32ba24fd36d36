package com.prineno.api.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * For lists qualified with [SkipBadElements]: an element that fails to parse is dropped and the
 * others are kept.
 */
class SkipBadElementsListAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val others = Types.nextAnnotations(annotations, SkipBadElements::class.java) ?: return null
        if (Types.getRawType(type) != List::class.java) return null
        val elementType = Types.collectionElementType(type, List::class.java)
        val elementAdapter = moshi.adapter<Any>(elementType)
        val listAdapter = moshi.adapter<List<Any?>>(type, others)
        return object : JsonAdapter<List<Any>>() {
            override fun fromJson(reader: JsonReader): List<Any> {
                val elements = mutableListOf<Any>()
                reader.beginArray()
                while (reader.hasNext()) {
                    val json = reader.readJsonValue()
                    try {
                        elementAdapter.fromJsonValue(json)?.let { elements.add(it) }
                    } catch (e: JsonDataException) {
                        // A bad element is skipped.
                    } catch (e: IllegalArgumentException) {
                        // So is one with a malformed value, such as a colour that is not hex.
                    }
                }
                reader.endArray()
                return elements
            }

            override fun toJson(writer: JsonWriter, value: List<Any>?) = listAdapter.toJson(writer, value)
        }.nullSafe()
    }
}
