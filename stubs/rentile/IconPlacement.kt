// Stand-in for the Rentile engine's icon placement types (the engine is not part of this project;
// the stand-in places no icons).
package com.selrivex.rentile.internal

/** Screen-space box an icon occupies, for collision tests. */
internal data class CollisionBox(val left: Double, val top: Double, val right: Double, val bottom: Double)

/** An icon placed at a position with a rotation. */
internal data class PlacedIcon(val imageId: String, val x: Double, val y: Double, val rotationDegrees: Double)
