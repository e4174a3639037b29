/*
 * Keys two cameras as equal only when every field and all sixteen view-projection entries have
 * identical raw double bits, so 0.0 and -0.0 differ.
 */
package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Camera

/** The camera's exact identity for tile-key memoisation: every field and its built view-projection. */
internal fun Camera.effectiveKey(): EffectiveCameraKey {
    val vp = viewProj()
    // Raw bits of one matrix entry.
    fun b(row: Int, col: Int): Long = vp[row, col].toRawBits()
    return EffectiveCameraKey(
        lng.toRawBits(), lat.toRawBits(), zoom.toRawBits(), pitchDeg.toRawBits(), bearingDeg.toRawBits(), viewport,
        FrozenViewProjectionKey(
            b(0, 0), b(0, 1), b(0, 2), b(0, 3),
            b(1, 0), b(1, 1), b(1, 2), b(1, 3),
            b(2, 0), b(2, 1), b(2, 2), b(2, 3),
            b(3, 0), b(3, 1), b(3, 2), b(3, 3),
        ),
    )
}
