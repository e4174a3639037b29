/*
 * Groups an effective camera key with two integer zoom adjustments; data-class equality compares
 * all three fields.
 */
package com.mineto.ta.shared.render.math.tiles

internal data class RasterFrameKey(
    val camera: EffectiveCameraKey,
    val sourceZoomShift: Int,
    val tileZoomBias: Int
)
