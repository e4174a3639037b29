/*
 * Value-equal tile address (zoom z, column x, row y) used as a key in maps and sets.
 */
package com.mineto.ta.shared.render.world.surface

internal data class SurfaceTileKey(
    val z: Int,
    val x: Int,
    val y: Int,
)
