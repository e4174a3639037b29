// Stand-in for the Rentile engine's GeoJSON acquirer (the engine is not part of this project).
package com.selrivex.rentile.internal.geojson

import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.internal.ResourceLoader
import com.selrivex.rentile.internal.metadata.parseJsonObject
import com.selrivex.rentile.internal.style.CompiledGeoJsonData

internal class GeoJsonResourceAcquirer(private val loader: ResourceLoader) {
    suspend fun acquire(url: String): CompiledGeoJsonData =
        CompiledGeoJsonData(parseJsonObject(loader.load(ResourceClass.GEOJSON, url, "geojson"), ResourceClass.GEOJSON, "geojson"))
}
