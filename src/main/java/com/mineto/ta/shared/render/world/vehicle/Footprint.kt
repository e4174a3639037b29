package com.mineto.ta.shared.render.world.vehicle

/** Front and rear extents of a vehicle footprint. */
data class Footprint(val frontExtent: Double, val rearExtent: Double)
