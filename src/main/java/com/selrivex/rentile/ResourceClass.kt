package com.selrivex.rentile

/** Kind of resource a style needs; raw store keys and transport requests carry it. */
enum class ResourceClass {
    STYLE,
    TILEJSON,
    VECTOR_TILE,
    RASTER_TILE,
    RASTER_DEM_TILE,
    SPRITE,
    GEOJSON,
}
