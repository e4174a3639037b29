package com.mineto.ta.shared.render.math.tiles

/** Whether a tile is visible, and its texel error in screen pixels. */
internal data class TileMetrics(
    val visible: Boolean,
    val texelErrorPx: Double,
)
