package com.selrivex.rentile

/**
 * Digital elevation model encoding of a terrain raster-DEM source.
 */
enum class TerrainDemEncoding {
    /**
     * Matches the style-spec raster-dem encoding values "mapbox" and "terrarium".
     */
    MAPBOX,
    TERRARIUM,
}
