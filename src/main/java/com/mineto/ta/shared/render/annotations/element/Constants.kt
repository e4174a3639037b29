/*
 * Declares tuning values for element annotations: a default duration in seconds, a drop height
 * factor, a size lift factor, base pitch, yaw and Z rotation angles in degrees, a sticker tilt, an
 * earth radius in meters and a cosine floor. The private animation values are visible only within
 * this file.
 */
package com.mineto.ta.shared.render.annotations.element

/**
 * A Float duration measured in seconds.
 */
internal const val DEFAULT_ELEMENT_DURATION_SECONDS = 2f
internal const val ELEMENT_DROP_HEIGHT_FACTOR = 3.0
internal const val ELEMENT_ATLAS_SIZE_LIFT_FACTOR = 0.5
/**
 * The angles in this group are given in degrees.
 */
internal const val ELEMENT_ATLAS_BASE_PITCH_DEG = 45.0
internal const val ELEMENT_ATLAS_BASE_YAW_DEG = 35.0
internal const val ELEMENT_ATLAS_BASE_Z_ROTATION_DEG = -45.0
internal const val ELEMENT_STICKER_TILT_DEG = 90.0
/**
 * This matches the WGS 84 equatorial radius in meters.
 */
internal const val ELEMENT_EARTH_RADIUS_M = 6_378_137.0

// Lower bound applied to cos(latitude).
internal const val ELEMENT_LATITUDE_COSINE_FLOOR = 1.0e-6

/**
 * Private constants can only be read from this file.
 */
private const val DROP_START_SCALE = 0.5f
private const val BUILD_FADE_END = 0.3f
private const val STAMP_FALL_END = 0.35f
private const val STAMP_IMPACT_END = 0.5f
private const val STAMP_REBOUND_END = 0.72f
private const val STAMP_FALL_STRETCH_Z = 1.35f
private const val STAMP_FALL_STRETCH_XY = 0.75f
private const val STAMP_SQUASH_Z = 0.65f
private const val STAMP_SQUASH_XY = 1.25f
private const val STAMP_REBOUND_Z = 1.1f
private const val STAMP_REBOUND_XY = 0.94f
private const val STAMP_START_TILT_DEG = 6.0
private const val STAMP_LIFT_FRACTION = 0.4
private const val FLIP_START_DEG = 90.0
private const val FLIP_LIFT_FRACTION = 0.25
private const val FLIP_FADE_END = 0.3f
private const val FLIP_OVERSHOOT_SPLIT = 0.85f
private const val FLIP_SETTLE_DURATION = 0.15f
private const val FLIP_OVERSHOOT_DEG = -8f
