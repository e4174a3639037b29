package com.mineto.ta.shared.render.world.surface

/** Triangulated, zoom-independent vertices for one canonical regular grid. */
internal data class TerrainGridTemplate(
    val uv: DoubleArray,
    val triangleIndices: IntArray,
)
