package com.selrivex.rentile

/**
 * Substitution metadata describing which source tiles replaced a resource and how.
 */
data class ResourceSubstitution(
    val resourceClass: ResourceClass,
    val sanitizedSourceId: String,
    val strategy: TileSubstitutionStrategy,
    val sourceTiles: List<TileId>,
    val ancestorZoomDistance: Int? = null,
)
