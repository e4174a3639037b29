package com.mineto.ta.shared.render.world.trail

import com.mineto.ta.shared.render.math.EXPORT_PX_PER_LOGICAL

internal val TRAIL_PATTERN_SCALE = EXPORT_PX_PER_LOGICAL

const val MARKER_OUTER_TO_LINE_WIDTH = 2.0
const val MARKER_INNER_TO_LINE_WIDTH = 0.5
const val MARKER_INNER_FRAC = 0.25
const val GLOW_BACKGROUND_WIDTH_MULTIPLIER = 4.0
const val UNWIDENED_BACKGROUND_WIDTH_MULTIPLIER = 1.0
val WHITE_RGBA = Rgba(1.0, 1.0, 1.0, 1.0)

/**
 * Two counter-clockwise triangles, six x,y pairs, that together cover the square from -1 to 1 on
 * both axes.
 */
val MARKER_QUAD: FloatArray = floatArrayOf(
    -1f, -1f,
    1f, -1f,
    -1f, 1f,
    1f, -1f,
    1f, 1f,
    -1f, 1f,
)

/** Tolerance used when deduplicating trail points. */
const val TRAIL_DEDUPE_EPSILON = 1e-9

/** Tolerance used when deduplicating points on the unit sphere. */
const val SPHERE_DEDUPE_EPSILON = 1e-12
