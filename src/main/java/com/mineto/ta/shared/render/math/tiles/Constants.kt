package com.mineto.ta.shared.render.math.tiles

/**
 * The globe is a unit sphere, so SURFACE_LIFT is 0.02% of its radius.
 */
const val GLOBE_RADIUS = 1.0

// Small radial lift above the globe's surface.
const val SURFACE_LIFT = 0.0002
