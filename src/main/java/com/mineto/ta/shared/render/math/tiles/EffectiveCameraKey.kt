/*
 * Bundles camera fields, viewport and view-projection key; data-class equality compares every
 * field.
 */
package com.mineto.ta.shared.render.math.tiles

internal data class EffectiveCameraKey(
    val lngBits: Long,
    val latBits: Long,
    val zoomBits: Long,
    val pitchBits: Long,
    val bearingBits: Long,
    val viewport: Pair<Int, Int>,
    val viewProjection: FrozenViewProjectionKey
)
