/*
 * Feeds a hand-written catalogue through a Moshi built with ApiModule's configurator and checks
 * the parsed model field by field. The JSON has one entry in each top-level list of DataResponse,
 * plus two templates, so each custom conversion meets a value: epoch-second times, 0/1 flags, hex
 * colour strings and URL strings. References between lists are name_key strings, so the parsed
 * lists hold strings rather than nested objects. The second template has no thumbnail_url and
 * empty details; the assertions require it to be dropped while the rest still parses.
 */
package com.prineno.api

import android.graphics.Color
import com.prineno.api.models.DataResponse
import com.prineno.api.models.OverlayType
import com.squareup.moshi.Moshi
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A catalogue as the server sends it to `data`, read by Moshi with the adapters that ApiModule registers. */
@RunWith(RobolectricTestRunner::class)
class CatalogueParsingTest {
    /**
     * Built the way ApiModule configures the app's instance, so the adapters under test are the
     * registered ones; a plain Moshi has no adapter for Joda DateTime or Uri.
     */
    private val moshi = Moshi.Builder().apply(ApiModule().moshiBuilderConfigurator()).build()

    /**
     * One seconds value is reused for every time field; the DateTime check multiplies it by 1000
     * because DateTime takes milliseconds.
     */
    private val time = 1714521600L

    /**
     * Spliced into template "a" below. "#FF8800" has six digits and "#80000000" eight, so both the
     * opaque and the alpha-first forms are read; is_collage and shadow_on are 0/1 numbers that the
     * model exposes as booleans.
     */
    private val templateDetails = """{"server_image_id": 7, "thumbnail_url": "http://h/t.png", "original_url": "http://h/o.png",
        "created_url": "http://h/c.png", "date_created": "2024-05-01", "local_image_id": "l", "ios_camera_roll_asset_id": "",
        "platform": "ios", "device_name": "d", "app_version": "1", "device_version": 1.0, "canvas_width": 600, "canvas_height": 800,
        "is_collage": 1, "collage_type": "two", "border_width": 4, "border_color": "#FF8800", "crop_angle": null, "crop_rect_x": null,
        "crop_rect_y": null, "crop_rect_width": null, "crop_rect_height": null, "original_photo_asset_id": null,
        "overlay_details": [{"text": "Hi", "type": "text", "name_key": null, "center_position_x": 10, "center_position_y": 20,
            "color": "#00FF00", "font_name": "Font", "font_point_size": 12, "text_alignment": "center", "height": 30, "width": 40,
            "transform_a": 1, "transform_b": 0, "transform_c": 0, "transform_d": 1, "shadow_on": 1, "shadow_radius": 5,
            "shadow_color": "#80000000", "shadow_opacity": 0.5, "shadow_offset_width": 1, "shadow_offset_height": 2}]}"""

    /**
     * The overlay is 300 wide and 200 high, which gives the asserted aspect ratio 300 / 200 = 1.5.
     * Template "b" lacks thumbnail_url, which is what gets it dropped.
     */
    private val json = """{"time_generated": $time, "time_modified": $time, "version": "3",
        "categories": [{"name": "Baby", "name_key": "category_baby", "image_filename": "b.png", "image_url": "http://h/b.png",
            "image_time_modified": $time, "time_modified": $time, "time_created": $time, "subcategories": ["sub_firsts"]}],
        "subcategories": [{"name": "Firsts", "name_key": "sub_firsts", "time_modified": $time, "time_created": $time,
            "overlays": ["sticker_star"]}],
        "overlays": [{"name": "Star", "name_key": "sticker_star", "svg_filename": "star.svg", "svg_url": "http://h/star.svg",
            "svg_time_modified": $time, "thumbnail_filename": "star.png", "thumbnail_url": "http://h/star.png",
            "thumbnail_time_modified": $time, "width": 300, "height": 200, "time_modified": $time, "time_created": $time,
            "disable_colorwheel": 1, "flippable": 0, "keywords": ["star", "night"]}],
        "backdrops": [{"id": 5, "name": "Sky", "name_key": "backdrop_sky", "keywords": [], "tag": "t",
            "display_thumbnail_url": "http://h/s.png", "display_thumbnail_filename": "s.png", "background_image_url": "http://h/sb.jpg",
            "background_image_filename": "sb.jpg", "background_editor_image_url": "http://h/se.jpg",
            "background_editor_image_filename": "se.jpg", "layer_image_url": null, "layer_image_filename": null,
            "layer_editor_image_url": null, "layer_editor_image_filename": null, "base_width": 1000, "base_height": 1500,
            "type": "photo", "template_id": null, "time_modified": $time, "time_created": $time}],
        "backdrop_categories": [{"name": "Skies", "name_key": "bc_skies", "image_filename": "k.png", "image_url": "http://h/k.png",
            "image_time_modified": $time, "time_modified": $time, "time_created": $time, "backdrops": ["backdrop_sky"]}],
        "templateCategories": [{"name": "Cards", "name_key": "tc_cards", "image_url": "http://h/tc.png",
            "time_modified": $time, "time_created": $time, "templates": ["a", "b"]}],
        "templates": [
            {"name": "Good", "name_key": "a", "thumbnail_filename": "a.png", "thumbnail_url": "http://h/a.png",
                "time_modified": $time, "time_created": $time, "template_details": [$templateDetails]},
            {"name": "Bad", "name_key": "b", "thumbnail_filename": "b.png",
                "time_modified": $time, "time_created": $time, "template_details": []}]}"""

    @Test
    fun catalogueIsReadWithTheRegisteredAdapters() {
        // fromJson returns null only for a JSON null literal, so the !! holds for this object.
        val data = moshi.adapter(DataResponse::class.java).fromJson(json)!!

        // Seconds are scaled to milliseconds: the parsed time must equal time * 1000.
        assertEquals(DateTime(time * 1000), data.timeGenerated)
        assertEquals("Baby", data.categories!!.single().name)
        assertEquals(listOf("sticker_star"), data.subcategories!!.single().overlays)
        val overlay = data.overlays!!.single()
        assertEquals("http://h/star.svg", overlay.svgUri.toString())
        // disable_colorwheel 1 and flippable 0 must come out as true and false.
        assertTrue(overlay.disableColorWheel)
        assertFalse(overlay.flippable)
        assertEquals(1.5, overlay.aspectRatio!!, 0.0)
        // The numeric id 5 is read as a Long.
        assertEquals(5L, data.backdrops!!.single().id)
        assertEquals(listOf("backdrop_sky"), data.backdropCategories!!.single().backdrops)

        // The template without a thumbnail_url is dropped; the good one stays.
        val details = data.templates!!.single().details.single()
        // single() would throw if template "b" had been kept, so this line also proves the drop.
        assertEquals("Good", data.templates!!.single().name)
        assertTrue(details.collage)
        // Color.rgb is fully opaque, so the six-digit string must be read with alpha 0xFF.
        assertEquals(Color.rgb(0xFF, 0x88, 0x00), details.borderColor)
        val text = details.overlayDetails.single()
        assertEquals(OverlayType.TEXT, text.type)
        // "#00FF00" with no alpha digits equals the opaque Color.GREEN.
        assertEquals(Color.GREEN, text.color)
        // The eight-digit string puts alpha first: 0x80 alpha over black.
        assertEquals(Color.argb(0x80, 0, 0, 0), text.shadowColor)
        assertEquals(true, text.shadowOn)
    }
}
