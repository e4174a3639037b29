package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.math.ZOOM_BOOST
import kotlin.math.log2

/**
 * Converts the canvas pixel ratio to the host map's zoom offset for both
 * projections.
 */
internal fun hostCameraZoomOffset(
    projection: String,
    pixelRatio: Double,
): Double {
    // Non-finite, zero or negative ratios give no offset, since log2 would otherwise return NaN or
    // -Infinity.
    if (!pixelRatio.isFinite() || pixelRatio <= 0.0) return 0.0
    return if (projection.equals("globe", ignoreCase = true)) {
        log2(pixelRatio)
    } else {
        // Any non-globe projection also subtracts ZOOM_BOOST; for example, ratio 2 gives 1 -
        // ZOOM_BOOST.
        log2(pixelRatio) - ZOOM_BOOST
    }
}
