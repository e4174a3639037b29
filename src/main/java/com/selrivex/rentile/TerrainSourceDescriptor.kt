package com.selrivex.rentile

/**
 * Metadata describing one terrain DEM source.
 */
data class TerrainSourceDescriptor(
    val sourceId: String,
    val encoding: TerrainDemEncoding,
    val minimumZoom: Int,
    val maximumZoom: Int,
    val tileSizePx: Int,
)
