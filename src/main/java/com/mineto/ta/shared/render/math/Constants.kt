package com.mineto.ta.shared.render.math

import com.mineto.ta.shared.constants.MagicNumbers
import kotlin.math.log2

/** Logical tile size in pixels. */
const val TILE_SIZE = 512.0

/** Equatorial circumference of the Earth in meters. */
const val EARTH_CIRCUMFERENCE_M = 4.0075016686E7

/** Latitude limit of the Web Mercator projection, in degrees. */
const val MERCATOR_MAX_LAT_DEG = 85.051128

/** Vertical field of view of the 3D map camera, in degrees. */
const val FOV_Y_DEG = 36.87

/**
 * Pitch range is 0 to 85 degrees, which stays short of the 90° case where the camera basis
 * degenerates.
 */
const val MIN_PITCH_DEG = 0.0

const val MAX_PITCH_DEG = 85.0

const val HORIZON_CLAMP = 1.0 / 0.25

const val CLAMP_TANGENTS = 64

const val GROUND_FOOTPRINT_MAX_VERTICES = 73

/** Zoom offset that scales non-globe maps by a factor of 1.3. */
val ZOOM_BOOST = log2(1.3)

/** Fraction of the viewport used to size models. */
const val MODEL_VIEWPORT_FRACTION = 0.3

/** Fraction of the viewport used to size effects. */
const val EFFECT_VIEWPORT_FRACTION = 0.5

/** Effect spawn spacing: one quarter of the effect size. */
const val EFFECT_SPAWN_SPACING_FRACTION = 0.25

const val MODEL_YAW_SIGN = -1.0

// Swaps the model's Y and Z axes into the world's Z-up basis and mirrors X.
val MODEL_BASIS_ROTATION =
    Mat4.ofRows(
            doubleArrayOf(-1.0, 0.0, 0.0, 0.0),
            doubleArrayOf(0.0, 0.0, 1.0, 0.0),
            doubleArrayOf(0.0, 1.0, 0.0, 0.0),
            doubleArrayOf(0.0, 0.0, 0.0, 1.0),
        )

/**
 * Roughly unit length (squared components sum to about 1.0003). Negative Z points down in the Z-up
 * world.
 */
val WORLD_LIGHT_DIR =
    Vec3(0.24276, 0.24276, -0.93937)

const val SHADOW_MAP_SIZE = 1024

/**
 * Takes the first tuned value; an empty values list throws here at initialization.
 */
val SHADOW_OPACITY: Double = MagicNumbers.SHADOW_OPACITY.values[0]
val SHADOW_BLUR_WIDTH: Double = MagicNumbers.SHADOW_BLUR_WIDTH.values[0]

const val SHADOW_BIAS_TEXELS = 1.5

/**
 * Takes the first tuned value; an empty values list throws here at initialization.
 */
val EXPORT_PX_PER_LOGICAL: Double = MagicNumbers.EXPORT_PIXEL_RATIO.values[0]
