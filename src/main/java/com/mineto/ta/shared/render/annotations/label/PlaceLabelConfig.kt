/*
 * Validated settings for one place label, which derive a raster size from the viewport.
 */
package com.mineto.ta.shared.render.annotations.label

import com.obtarix.routemap.PlaceLabelStyle
import kotlin.math.min

internal data class PlaceLabelConfig(
    val style: PlaceLabelStyle,
    val scale: Float,
    val colorArgb: Int,
    val hideFlagFallback: Boolean,
    val viewportWidth: Int,
    val viewportHeight: Int,
    val preview: Boolean = false,
) {
    /**
     * Construction fails for zero or negative viewports and for NaN or infinite scale.
     */
    init {
        require(viewportWidth > 0 && viewportHeight > 0) { "Place-label viewport must be positive" }
        require(scale.isFinite()) { "Place-label scale must be finite" }
    }

    /**
     * Computed as the smaller viewport side / 360 × 500 × scale, floored at 50 and truncated. For
     * example, a 1080×1920 viewport gives 1500 at scale 1, 150 at scale 0.1, and 50 at scale 0.01
     * or below.
     */
    val rasterSizePx: Int
        get() = (min(viewportWidth, viewportHeight) / PLACE_LABEL_REFERENCE_SIDE *
            PLACE_LABEL_SIZE_UNITS * scale)
            .coerceAtLeast(PLACE_LABEL_MIN_SIZE_PX.toDouble())
            .toInt()
}
