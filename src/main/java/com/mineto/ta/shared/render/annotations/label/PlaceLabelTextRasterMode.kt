/*
 * Names two text raster modes passed to measurement: NATURAL and ROUNDED_GLYPH_ADVANCES.
 */
package com.mineto.ta.shared.render.annotations.label

internal enum class PlaceLabelTextRasterMode {
    NATURAL,
    ROUNDED_GLYPH_ADVANCES,
}
