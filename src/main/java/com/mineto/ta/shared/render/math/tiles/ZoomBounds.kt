/*
 * Holds two integer zoom levels, one for focus and one for quality.
 */
package com.mineto.ta.shared.render.math.tiles

data class ZoomBounds(val focusZoom: Int, val qualityZoom: Int)
