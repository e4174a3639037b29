/*
 * Holds the tile requirements of one tile kind fetched from one source, and only this module can
 * construct it.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileRequirement
import com.mineto.ta.shared.render.math.tiles.TileSourceSpec

class TileClosureGroup internal constructor(
    val kind: TileKind,
    val source: TileSourceSpec,
    val tiles: List<TileRequirement>,
)
