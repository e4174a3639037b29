package com.mineto.ta.shared.render.world.surface

/** Exaggerated float heights plus per-vertex meters-per-mercator-unit latitude scale. */
internal class TerrainHeightEntry(
    val zf: Int,
    val x: Int,
    val y: Int,
    val demZ: Int,
    val exaggeratedHeightsM: FloatArray,
    val latitudeDenominatorsM: DoubleArray,
)
