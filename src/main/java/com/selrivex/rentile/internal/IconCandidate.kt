/*
 * Pairs a placed icon with its collision box and ordering keys.
 */
package com.selrivex.rentile.internal

internal data class IconCandidate(
  val stableOrder: Long,
  val sortKey: Double,
  val box: CollisionBox,
  val icon: PlacedIcon,
)
