/*
 * Bundles three Vec3 axes, east, north tangent and up, as one value compared field by field.
 */
package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Vec3

data class TangentBasis(
    val east: Vec3,
    val northTangent: Vec3,
    val up: Vec3
)
