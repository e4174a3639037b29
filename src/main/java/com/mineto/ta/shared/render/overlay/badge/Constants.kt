package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.constants.MagicNumbers
import com.obtarix.routemap.Distance

// Short side, in pixels, that the badge proportions are expressed against.
internal const val REFERENCE_SHORT_SIDE_PX = 1080.0
internal const val WATERMARK_WIDTH_DIVISOR = 4
internal const val WATERMARK_MARGIN_DIVISOR = 40

// Distance text size and bottom edge inset, read from the shared magic numbers.
internal val DISTANCE_TEXT_SIZE_DP: Double = MagicNumbers.DISTANCE_TEXT_SIZE.scalar<Double>()
internal val EDGE_INSET_DP: Double = MagicNumbers.PREVIEW_OVERLAY_EDGE_INSET_DP.scalar<Double>()

// Artwork palette.
internal const val PALETTE_BLACK = 0xFF080808.toInt()
internal const val PALETTE_WHITE = 0xFFFFFFFF.toInt()
internal const val CARD_DARK = 0xFF191919.toInt()
internal const val CARD_DARK_ALT = 0xFF4F4F4F.toInt()
internal const val CARD_LIGHT = 0xFFF7F7F7.toInt()
internal const val CARD_LIGHT_ALT = 0xFFE0E0E0.toInt()
/**
 * Alpha 0x96 is 150 of 255, about 59% opaque. TRANSLUCENT_WHITE's 0xB3 is 179, about 70%.
 */
internal const val TRANSLUCENT_BLACK = 0x96000000.toInt()
internal const val TRANSLUCENT_WHITE = 0xB3FFFFFF.toInt()
internal const val CORNER_PROGRESS_TRACK = 0x8C000000.toInt()
internal const val CORNER_PROGRESS_HEIGHT_SCALE = 0.44f
/**
 * Colors and stops pair by index, so both arrays must stay the same length. The repeated color at
 * 0.34 and 0.68 holds a flat band between those stops.
 */
internal val CORNER_PROGRESS_GRADIENT_COLORS =
    intArrayOf(0xFFFF333A.toInt(), 0xFFFFC30D.toInt(), 0xFFFFC30D.toInt(), 0xFF6BFF54.toInt())
internal val CORNER_PROGRESS_GRADIENT_STOPS = floatArrayOf(0f, 0.34f, 0.68f, 1f)
internal const val PIN_VIEWPORT_W = 10f
internal const val PIN_VIEWPORT_H = 13.75f
internal const val PIN_SECONDARY_ALPHA = 0x66
internal const val MIN_DISTANCE_INTEGER_DIGITS = 4

// Text scale factors for the distance numerals and unit labels of each badge variant.
internal const val STANDARD_NUMBER_TEXT_SCALE = 1.08f
internal const val FILLED_NUMBER_TEXT_SCALE = 1.55f
internal const val CORNER_NUMBER_TEXT_SCALE = 2f
internal const val CORNER_UNIT_TEXT_SCALE = 0.75f
internal const val URBANIST_UNIT_TEXT_SCALE = 0.62f

// Tile digit scroll steps.
internal const val TILE_DIGIT_STEP = 0.34f
internal const val TILE_DIGIT_FAST_STEP = 0.82f

val UNIT_SYMBOL = mapOf(
    Distance.Unit.KM to "km", Distance.Unit.MILE to "mi", Distance.Unit.NAUTICAL_MILE to "nm")

/**
 * Factors convert from kilometres, e.g. 10 km gives 6.21371 mi.
 */
val UNIT_MULTIPLIER = mapOf(
    Distance.Unit.KM to 1.0, Distance.Unit.MILE to 0.621371, Distance.Unit.NAUTICAL_MILE to 0.539957)
