/*
 * Holds one vertex array plus the vertex range of each tile within it.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.math.tiles.GlobeTile

internal data class GlobeMeshAtlas(
    val vertices: FloatArray,
    val ranges: Map<GlobeTile, GlobeMeshRange>,
)
