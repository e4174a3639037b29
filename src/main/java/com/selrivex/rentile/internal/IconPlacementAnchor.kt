/*
 * An immutable x, y point with a rotation in degrees.
 */
package com.selrivex.rentile.internal

private data class IconPlacementAnchor(
  val x: Double,
  val y: Double,
  val rotationDegrees: Double,
)
