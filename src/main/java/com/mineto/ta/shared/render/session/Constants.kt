package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.overlay.OverlayFontName

internal const val MIN_PREVIEW_FRAME_SKIP_LEVEL = 1
internal const val MAX_PREVIEW_FRAME_SKIP_LEVEL = 4
/**
 * Export allows 5% substituted tiles, preview four times as many (20%).
 */
internal const val EXPORT_TILE_SUBSTITUTION_FRACTION = 0.05
internal const val PREVIEW_TILE_SUBSTITUTION_FRACTION = 0.2

// Map label property keys
internal const val NATIVE_MAP_LABEL_PROPERTY = "name"
/**
 * Localized variant of the "name" key, using the "name:<lang>" suffix.
 */
internal const val ENGLISH_MAP_LABEL_PROPERTY = "name:en"

// Device capability thresholds
internal const val LOW_RAM_GB = 2.5f
internal const val HIGH_RAM_GB = 12.0f                  // Good
internal const val LOW_CORE_COUNT = 4.0f
internal const val HIGH_CORE_COUNT = 8.0f
internal const val LOW_CPU_FREQ_GHZ = 1.8f             // Low-end max
internal const val HIGH_CPU_FREQ_GHZ = 3.4f            // Good max
internal const val LOW_AVG_CPU_FREQ_GHZ = 1.5f         // Low-end avg
internal const val HIGH_AVG_CPU_FREQ_GHZ = 3.0f        // Good avg

// Weights for device performance calculation
internal const val MEMORY_SCORE_WEIGHT = 0.20f
internal const val CORE_SCORE_WEIGHT = 0.10f
internal const val MAX_FREQ_SCORE_WEIGHT = 0.40f
internal const val AVG_FREQ_SCORE_WEIGHT = 0.30f

// Performance range guidelines for caps
internal const val MIN_DEVICE_PERFORMANCE_LEVEL = 0.01f  // 1% minimum performance
internal const val MAX_DEVICE_PERFORMANCE_LEVEL = 0.99f  // 99% maximum performance

internal val CORE_OVERLAY_FONT_NAMES = listOf(
    OverlayFontName.BOLD,
    OverlayFontName.JERSEY,
    OverlayFontName.BITCOUNT_MEDIUM,
    OverlayFontName.ROBOTO_MONO_BOLD,
    OverlayFontName.ROBOTO_MONO_LIGHT,
)
