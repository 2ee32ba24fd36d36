package com.prineno.editor

/**
 * The shadow panel's tabs. [multiplier] turns the seek bar's 0..1 fraction into the number shown
 * beside it, on the 0..10 scale that saved creations use; OFF has no number.
 */
internal enum class ShadowTab(val multiplier: Double? = null) {
    OFF,
    BLUR(IOS_SHADOW_BLUR_RADIUS_MAX),
    OPACITY(1.0),
    WIDTH(IOS_SHADOW_OFFSET_MAX),
    HEIGHT(IOS_SHADOW_OFFSET_MAX)
}
