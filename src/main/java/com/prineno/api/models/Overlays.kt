package com.prineno.api.models

import com.prineno.editor.ArtworkOverlay
import com.prineno.editor.CutoutOverlay
import com.prineno.editor.OverlayCommon
import com.prineno.editor.SHADOW_BLUR_RADIUS_RANGE
import com.prineno.editor.SHADOW_OFFSET_RANGE
import com.prineno.editor.TextOverlay
import com.prineno.kotlin.toRadians
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/**
 * Position is the overlay centre, e.g. left 10, width 40 gives 30. Shadow values scale so each
 * range's upper end maps to 10. Only the first two matrix entries carry imageScale. Fields for
 * other overlay kinds go out as null, empty or zero.
 */
fun OverlayCommon.toApiOverlayDetails() = ApiOverlayDetails(
    value = value,
    extra = (this as? ArtworkOverlay)?.extra,
    type = type,
    positionX = left + width / 2.0,
    positionY = top + height / 2.0,
    colour = color,
    textFont = (this as? TextOverlay)?.font?.fontName ?: "",
    textSize = (this as? TextOverlay)?.textSize?.toDouble() ?: 0.0,
    textAlignment = (this as? TextOverlay)?.alignment?.name?.toLowerCase(Locale.ROOT) ?: "",
    currentHeight = height.toDouble(),
    currentWidth = width.toDouble(),
    combinedScalePointA = imageScale * cos(toRadians(rotation)),
    combinedScalePointB = imageScale * sin(toRadians(rotation)),
    combinedScalePointC = -sin(toRadians(rotation)),
    combinedScalePointD = cos(toRadians(rotation)),
    shadowVisibility = shouldShowShadow,
    shadowSize = (shadowBlurRadius / SHADOW_BLUR_RADIUS_RANGE.endInclusive) * 10.0,
    shadowColour = shadowColor,
    shadowOpacity = shadowOpacity.toDouble(),
    shadowOffsetX = (shadowXOffset / SHADOW_OFFSET_RANGE.endInclusive) * 10.0,
    shadowOffsetY = (shadowYOffset / SHADOW_OFFSET_RANGE.endInclusive) * 10.0,
    cutoutId = (this as? CutoutOverlay)?.id?.id,
    image = (this as? CutoutOverlay)?.imageCroppedUrl,
)
