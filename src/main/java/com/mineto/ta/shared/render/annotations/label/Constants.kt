/*
 * Shared sizing, shadow, font-axis and ARGB colour constants for place labels; the size values
 * drive PlaceLabelConfig.rasterSizePx.
 */
package com.mineto.ta.shared.render.annotations.label

internal const val PLACE_LABEL_MIN_SIZE_PX = 50
internal val PLACE_LABEL_REFERENCE_SIDE = 360.0
internal val PLACE_LABEL_SIZE_UNITS = 500.0
internal val PLACE_LABEL_MAX_WIDTH_FACTOR = 3.0
/**
 * These values are widened from Float literals, so they carry float rounding rather than exact
 * decimals.
 */
internal val PLACE_LABEL_DISPLAY_SCALE: Double = 0.20f.toDouble()
internal val PLACE_LABEL_SHADOW_ALPHA: Double = 0.35f.toDouble()
internal val PLACE_LABEL_TEXT_SHADOW_ALPHA: Double = 0.40f.toDouble()
/**
 * These are OpenType variable-font axis tags, paired with the bold weight and italic values below.
 */
internal const val PLACE_LABEL_WEIGHT_AXIS = "wght"
internal const val PLACE_LABEL_ITALIC_AXIS = "ital"
internal const val PLACE_LABEL_BOLD_WEIGHT = 700f
internal const val PLACE_LABEL_ITALIC_ON = 1f
internal const val COLOR_WHITE = 0xFFFFFFFF.toInt()
internal const val COLOR_BLACK = 0xFF000000.toInt()
internal const val COLOR_LIGHT_GREY = 0xFFE0E0E0.toInt()
