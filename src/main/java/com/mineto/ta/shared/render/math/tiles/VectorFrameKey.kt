/*
 * Data-class key with equality over both the camera key and maxZoom.
 */
package com.mineto.ta.shared.render.math.tiles

internal data class VectorFrameKey(val camera: EffectiveCameraKey, val maxZoom: Int)
