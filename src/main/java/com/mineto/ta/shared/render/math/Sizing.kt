package com.mineto.ta.shared.render.math

import kotlin.math.PI

/** A logical export pixel → actual export bitmap pixels at the export pixel ratio. */
fun logicalToExport(px: Double): Double = px * EXPORT_PX_PER_LOGICAL

/**
 * World units per screen pixel. On the globe the world spans 2π across
 * worldSize(zoom) pixels; in every other projection one world unit is one pixel.
 */
fun worldPerPx(camera: Camera, projection: String = "mercator"): Double {
    // The comparison is an exact string match; any other name, including an unknown one, gets 1.0.
    if (projection == "globe") {
        return 2.0 * PI / worldSize(camera.zoom)
    }
    return 1.0
}
