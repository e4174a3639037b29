package com.mineto.ta.shared.render.compositor.background

/**
 * The star catalog holds STAR_COUNT * BACKGROUND_COMPONENTS_PER_STAR floats, 3,686 * 5 = 18,430.
 */
const val STAR_COUNT: Int = 3_686

/** Unit normal of the Milky Way plane. */
val MILKY_WAY_NORMAL = BackgroundVec3(0.11190846, 0.8107317, 0.57462214)

// The Sun sits on the Milky Way normal and the Moon directly opposite it.
val SUN_DIRECTION = MILKY_WAY_NORMAL
/**
 * Negating every component keeps the Moon a unit vector pointing exactly opposite the Sun.
 */
val MOON_DIRECTION = BackgroundVec3(-MILKY_WAY_NORMAL.x, -MILKY_WAY_NORMAL.y, -MILKY_WAY_NORMAL.z)
val SUN_RGB: BackgroundRgb = BackgroundRgb(0xFF, 0xF6, 0xE0)
val MOON_RGB: BackgroundRgb = BackgroundRgb(0xD6, 0xD4, 0xCD)

// Globe-space sky tone.
val GLOBE_SPACE_RGB: BackgroundRgb = BackgroundRgb(5, 11, 21)                 // #050B15

// Fallback globe edge colour and the share of it mixed into the resolved edge colour.
val FALLBACK_EDGE_RGB: BackgroundRgb = BackgroundRgb(18, 18, 24)              // #121218
/**
 * At 0.35, the resolved edge keeps 65% of its own colour.
 */
const val EDGE_BLEND_TOWARD_FALLBACK: Double = 0.35

// Star tiers: point size in px and luminosity, picked by a hashed tier value against the cutoffs.
const val STAR_MIN_POINT_SIZE: Double = 3.0
const val STAR_MEDIUM_POINT_SIZE: Double = 3.6
const val STAR_MAX_POINT_SIZE: Double = 4.6
const val STAR_DIM_LUMINOSITY: Double = 0.32
const val STAR_MEDIUM_LUMINOSITY: Double = 0.72
const val STAR_BRIGHT_LUMINOSITY: Double = 1.0
/**
 * The tier value is in 0..1, so about 8% of stars are bright, 24% medium and 68% dim. The bright
 * cutoff must stay below the medium cutoff, or the medium tier is never picked.
 */
const val STAR_BRIGHT_TIER_CUTOFF: Double = 0.08
const val STAR_MEDIUM_TIER_CUTOFF: Double = 0.32

// Seeds and multipliers for the star catalog hash.
val STAR_AZIMUTH_HASH_SEED: UInt = 0xB5297A4Du
val STAR_STRATUM_HASH_SEED: UInt = 0x68E31DA4u
val STAR_TIER_HASH_SEED: UInt = 0x1B56C4E9u
val HASH_MULTIPLIER_A: UInt = 0x7FEB352Du
val HASH_MULTIPLIER_B: UInt = 0x846CA68Bu

/**
 * Dividing a UInt by this maps it into 0..1 with both ends included.
 */
const val U32_MAX_AS_DOUBLE: Double = 4_294_967_295.0
const val U16_MAX_AS_DOUBLE: Double = 65_535.0

const val SUN_ANGULAR_RADIUS_DEG: Double = 2.2
const val SUN_EDGE_SOFT_DEG: Double = 0.35
const val SUN_HALO_SPAN_RATIO: Double = 1.45
const val SUN_HALO_STRENGTH: Double = 0.6
const val MOON_ANGULAR_RADIUS_DEG: Double = 0.9
const val MOON_EDGE_SOFT_DEG: Double = 0.18
const val MOON_GLOW_SPAN_RATIO: Double = 2.0
const val MOON_GLOW_STRENGTH: Double = 0.05

// Width in pixels of the atmosphere band around the globe edge.
val ATMOSPHERE_RGB: BackgroundRgb = BackgroundRgb(74, 151, 222)
const val ATMOSPHERE_WIDTH_PX: Double = 14.0
const val ATMOSPHERE_ALPHA: Double = 0.30

/** Floats per star: unit-vector x, y, z, point-size px, luminosity. */
const val BACKGROUND_COMPONENTS_PER_STAR: Int = 5

// Atmosphere shell tessellation resolution.
const val ATMOSPHERE_LATITUDE_STEPS: Int = 45
const val ATMOSPHERE_LONGITUDE_STEPS: Int = 90
const val ATMOSPHERE_POLE_STEPS: Int = 4
