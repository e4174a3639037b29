/*
 * Attaches fixed per-constant values to three enums from the routemap library through extension
 * properties. Each property is a `when` over every constant, so a constant added without a branch
 * stops the expression from compiling. The aspect ratio width and height pair up as the two sides
 * of one ratio.
 */
package com.mineto.ta.shared.generated

import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Resolution

// ── AspectRatio ──────────────────────────────────────────────────────────────

val AspectRatio.width: Int get() = when (this) {
    // With height, gives the ratio's sides: RATIO_9_16 yields width 9 and height 16.
    AspectRatio.RATIO_1_1  -> 1
    AspectRatio.RATIO_9_16 -> 9
    AspectRatio.RATIO_16_9  -> 16
}

val AspectRatio.height: Int get() = when (this) {
    AspectRatio.RATIO_1_1   -> 1
    AspectRatio.RATIO_9_16  -> 16
    AspectRatio.RATIO_16_9  -> 9
}

/**
 * RATIO_1_1 and RATIO_9_16 share 0.50; only RATIO_16_9 uses 0.80.
 */
val AspectRatio.scale: Double get() = when (this) {
    AspectRatio.RATIO_1_1  -> 0.50
    AspectRatio.RATIO_9_16 -> 0.50
    AspectRatio.RATIO_16_9  -> 0.80
}


// ── Distance.Unit ─────────────────────────────────────────────────────────────

val Distance.Unit.symbol: String get() = when (this) {
    Distance.Unit.KM           -> "km"
    Distance.Unit.MILE         -> "mi"
    Distance.Unit.NAUTICAL_MILE -> "nm"
}

/**
 * KM is the 1.0 base, so a kilometre value times the multiplier gives the unit: 10 km with MILE
 * becomes 6.21371.
 */
val Distance.Unit.multiplier: Double get() = when (this) {
    Distance.Unit.KM           -> 1.000
    Distance.Unit.MILE         -> 0.621371
    Distance.Unit.NAUTICAL_MILE -> 0.539957
}

// ── Resolution ────────────────────────────────────────────────────────────────

val Resolution.pixels: Int get() = when (this) {
    // Pairs with label by constant: RESOLUTION_FHD maps to 2160 pixels and the label "4K".
    Resolution.RESOLUTION_HD  -> 1080
    Resolution.RESOLUTION_FHD -> 2160
}

val Resolution.label: String get() = when (this) {
    Resolution.RESOLUTION_HD  -> "HD"
    Resolution.RESOLUTION_FHD -> "4K"
}
