/*
 * Converts an editor overlay into the API overlay payload, filling type-specific fields through
 * safe casts and rescaling the geometry and shadow values.
 */
package com.prineno.api.models

import com.prineno.editor.ArtworkOverlay
import com.prineno.editor.CutoutOverlay
import com.prineno.editor.IOS_SHADOW_BLUR_RADIUS_MAX
import com.prineno.editor.IOS_SHADOW_OFFSET_MAX
import com.prineno.editor.OverlayCommon
import com.prineno.editor.SHADOW_BLUR_RADIUS_RANGE
import com.prineno.editor.SHADOW_OFFSET_RANGE
import com.prineno.editor.TextOverlay
import com.prineno.kotlin.toRadians
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * The center is the top-left corner plus half the size, so left 10 and width 100 give
 * centerPositionX 60. Only transformA and transformB are multiplied by imageScale; C and D are the
 * plain cosine and sine of the rotation. Shadow blur and offsets are divided by the end of the
 * editor range, then multiplied by the iOS maximum, so a blur at the range end becomes
 * IOS_SHADOW_BLUR_RADIUS_MAX. Fields for other overlay types come out null, empty or 0.0.
 */
fun OverlayCommon.toApiOverlayDetails() = ApiOverlayDetails(
    text = value,
    nameKey = (this as? ArtworkOverlay)?.extra,
    type = type,
    centerPositionX = left + width / 2.0,
    centerPositionY = top + height / 2.0,
    color = color,
    fontName = (this as? TextOverlay)?.font?.fontName ?: "",
    fontPointSize = (this as? TextOverlay)?.textSize?.toDouble() ?: 0.0,
    textAlignment = (this as? TextOverlay)?.alignment?.name?.toLowerCase(Locale.ROOT) ?: "",
    height = height.toDouble(),
    width = width.toDouble(),
    transformA = imageScale * cos(rotation.toDouble().toRadians()),
    transformB = imageScale * sin(rotation.toDouble().toRadians()),
    transformC = -sin(rotation.toDouble().toRadians()),
    transformD = cos(rotation.toDouble().toRadians()),
    shadowOn = shouldShowShadow,
    shadowRadius = (shadowBlurRadius / SHADOW_BLUR_RADIUS_RANGE.endInclusive) * IOS_SHADOW_BLUR_RADIUS_MAX,
    shadowColor = shadowColor,
    shadowOpacity = shadowOpacity.toDouble(),
    shadowOffsetWidth = (shadowXOffset / SHADOW_OFFSET_RANGE.endInclusive) * IOS_SHADOW_OFFSET_MAX,
    shadowOffsetHeight = (shadowYOffset / SHADOW_OFFSET_RANGE.endInclusive) * IOS_SHADOW_OFFSET_MAX,
    cutoutId = (this as? CutoutOverlay)?.id,
    cutoutUri = (this as? CutoutOverlay)?.imageCroppedUrl,
)
