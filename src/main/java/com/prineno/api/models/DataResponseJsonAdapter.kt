/*
 * Converts a DataResponse to and from a JSON object with Moshi. The constructor builds one
 * delegate adapter per field. fromJson makes a single pass over the object's keys, matches each
 * one against the option table, hands its value to the matching delegate and keeps the result in a
 * nullable local. Only after the object is closed does it build the DataResponse, failing if any
 * of the three required fields never arrived. toJson writes all ten keys back in a fixed order
 * through the same delegates.
 */
package com.prineno.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.prineno.api.adapters.SecondsSinceEpoch
import com.prineno.api.adapters.SkipBadElements
import org.joda.time.DateTime

class DataResponseJsonAdapter(moshi: Moshi): JsonAdapter<DataResponse>() {
    /**
     * The order of these names sets the index that selectName returns, so the when branches in
     * fromJson depend on it; for example "version" is index 2. The last two keys are camelCase,
     * unlike the others, and toJson writes them with the same spelling.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time_generated", "time_modified", "version",
        "backdrop_categories", "backdrops", "categories", "subcategories", "overlays", "templateCategories", "templates")
    /**
     * One adapter serves both timestamp fields. The SecondsSinceEpoch qualifier selects the
     * DateTime adapter registered for that annotation. The last argument only names the property
     * for Moshi's lookup diagnostics.
     */
    private val dateTimeAtSecondsSinceEpochAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, setOf(SecondsSinceEpoch()), "timeGenerated")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")
    private val nullableListOfBackdropCategoryAdapter: JsonAdapter<List<BackdropCategory>> = moshi.adapter(Types.newParameterizedType(List::class.java, BackdropCategory::class.java), emptySet(), "backdropCategories")
    private val nullableListOfBackdropAdapter: JsonAdapter<List<Backdrop>> = moshi.adapter(Types.newParameterizedType(List::class.java, Backdrop::class.java), emptySet(), "backdrops")
    private val nullableListOfCategoryAdapter: JsonAdapter<List<Category>> = moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(), "categories")
    private val nullableListOfSubcategoryAdapter: JsonAdapter<List<Subcategory>> = moshi.adapter(Types.newParameterizedType(List::class.java, Subcategory::class.java), emptySet(), "subcategories")
    private val nullableListOfOverlayAdapter: JsonAdapter<List<Overlay>> = moshi.adapter(Types.newParameterizedType(List::class.java, Overlay::class.java), emptySet(), "overlays")
    private val nullableListOfTemplateCategoryAdapter: JsonAdapter<List<TemplateCategory>> = moshi.adapter(Types.newParameterizedType(List::class.java, TemplateCategory::class.java), emptySet(), "templateCategories")
    /**
     * Only the templates list is read and written through an adapter carrying the SkipBadElements
     * qualifier; the other lists use plain list adapters.
     */
    private val nullableListOfTemplateAtSkipBadElementsAdapter: JsonAdapter<List<Template>> = moshi.adapter(Types.newParameterizedType(List::class.java, Template::class.java), setOf(SkipBadElements()), "templates")

    override fun fromJson(reader: JsonReader): DataResponse {
        reader.beginObject()

        // Every local starts as null so that a missing key can be detected after the loop. The
        // seven list fields stay null when their key is absent or its value is JSON null.
        var timeGenerated: DateTime? = null
        var timeModified: DateTime? = null
        var version: String? = null
        var backdropCategories: List<BackdropCategory>? = null
        var backdrops: List<Backdrop>? = null
        var categories: List<Category>? = null
        var subcategories: List<Subcategory>? = null
        var overlays: List<Overlay>? = null
        var templateCategories: List<TemplateCategory>? = null
        var templates: List<Template>? = null

        // If a key appears twice, its later value overwrites the earlier one. Unknown keys (index
        // -1) have both name and value skipped, so the reader stays positioned on the next key.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The required fields reject an explicit JSON null here with unexpectedNull. A key
                // that is missing altogether is reported later by missingProperty.
                0 -> timeGenerated = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeGenerated", "time_generated", reader)
                1 -> timeModified = dateTimeAtSecondsSinceEpochAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeModified", "time_modified", reader)
                2 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                3 -> backdropCategories = nullableListOfBackdropCategoryAdapter.fromJson(reader)
                4 -> backdrops = nullableListOfBackdropAdapter.fromJson(reader)
                5 -> categories = nullableListOfCategoryAdapter.fromJson(reader)
                6 -> subcategories = nullableListOfSubcategoryAdapter.fromJson(reader)
                7 -> overlays = nullableListOfOverlayAdapter.fromJson(reader)
                8 -> templateCategories = nullableListOfTemplateCategoryAdapter.fromJson(reader)
                9 -> templates = nullableListOfTemplateAtSkipBadElementsAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }

        // endObject runs before the required-field checks, so a missing property is reported only
        // once the whole object has been consumed.
        reader.endObject()
        // Arguments are positional and must follow the DataResponse constructor's order: the three
        // required values first, then the seven lists.
        return DataResponse(timeGenerated ?: throw Util.missingProperty("timeGenerated", "time_generated", reader),
                timeModified ?: throw Util.missingProperty("timeModified", "time_modified", reader),
                version ?: throw Util.missingProperty("version", "version", reader),
                backdropCategories, backdrops, categories, subcategories, overlays, templateCategories, templates)
    }

    override fun toJson(writer: JsonWriter, value_: DataResponse?) {
        // Refuses a null value outright; callers that need null support wrap this adapter with
        // nullSafe().
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }

        // Keys are always written in this order, whatever order they were read in. The timestamps
        // go back out through the same qualified adapter, so writing mirrors reading.
        writer.beginObject()
        writer.name("time_generated")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeGenerated)
        writer.name("time_modified")
        dateTimeAtSecondsSinceEpochAdapter.toJson(writer, value_.timeModified)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("backdrop_categories")
        nullableListOfBackdropCategoryAdapter.toJson(writer, value_.backdropCategories)
        writer.name("backdrops")
        nullableListOfBackdropAdapter.toJson(writer, value_.backdrops)
        writer.name("categories")
        nullableListOfCategoryAdapter.toJson(writer, value_.categories)
        writer.name("subcategories")
        nullableListOfSubcategoryAdapter.toJson(writer, value_.subcategories)
        writer.name("overlays")
        nullableListOfOverlayAdapter.toJson(writer, value_.overlays)
        writer.name("templateCategories")
        nullableListOfTemplateCategoryAdapter.toJson(writer, value_.templateCategories)
        writer.name("templates")
        nullableListOfTemplateAtSkipBadElementsAdapter.toJson(writer, value_.templates)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 equals the length of the literal "GeneratedJsonAdapter(DataResponse)":
        // 20 + 1 + 12 + 1 characters.
        val sb = StringBuilder(34).append("GeneratedJsonAdapter(DataResponse)")
        return sb.toString()
    }
}
