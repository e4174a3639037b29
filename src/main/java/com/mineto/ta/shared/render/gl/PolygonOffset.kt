/*
 * Holds the factor and units pair for a polygon offset.
 */
package com.mineto.ta.shared.render.gl

/**
 * Polygon offset parameters.
 */
data class PolygonOffset(
    val factor: Float,
    val units: Float,
) {
    companion object {
        /**
         * With zero factor and units, depth values are not shifted.
         */
        val NONE: PolygonOffset = PolygonOffset(0f, 0f)
    }
}
