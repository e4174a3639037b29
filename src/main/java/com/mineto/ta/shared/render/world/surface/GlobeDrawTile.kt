/*
 * Describes one globe tile to draw, with its key, an optional parent key and offset, and alpha.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.math.tiles.GlobeTileEntry

internal data class GlobeDrawTile(
    val entry: GlobeTileEntry,
    val key: SurfaceTileKey,
    val parentKey: SurfaceTileKey?,
    val alpha: Double,
    val parentOffset: Pair<Double, Double>?,
)
