package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.constants.MagicNumbers

internal const val FOOTPRINT_FALLBACK_TOTAL_LENGTH = 0.1

internal const val FOOTPRINT_EPSILON = 1e-4

/** Surface clearance for land models, in screen pixels. */
internal const val LAND_MODEL_SURFACE_CLEARANCE_PX = 6.0

/** Surface clearance for air models, in screen pixels. */
internal const val AIR_MODEL_SURFACE_CLEARANCE_PX = 42.0

/** Surface clearance for water models, in screen pixels. */
internal const val WATER_MODEL_SURFACE_CLEARANCE_PX = 2.0

/**
 * Read once when the file loads. first() and last() below throw if the range is empty.
 */
private val MODEL_SCALE_MULTIPLIER_RANGE = MagicNumbers.MODEL_SCALE_MULTIPLIER_RANGE.doubles()

/**
 * Assumes the range lists its smallest value first and its largest value last.
 */
public val MIN_MODEL_SCALE_MULTIPLIER: Double = MODEL_SCALE_MULTIPLIER_RANGE.first()

public val MAX_MODEL_SCALE_MULTIPLIER: Double = MODEL_SCALE_MULTIPLIER_RANGE.last()

/** Node fade duration in milliseconds. */
public val NODE_FADE_MS: Double = 400.0

/** Epsilon for tangent lengths. */
internal const val TANGENT_EPSILON = 1e-9
