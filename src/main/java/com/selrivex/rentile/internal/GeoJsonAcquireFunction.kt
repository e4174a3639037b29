/*
 * Wraps a GeoJsonResourceAcquirer as a suspend (String) function, so it can be passed where that
 * function type is expected; each call forwards the key unchanged to acquire.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.internal.geojson.GeoJsonResourceAcquirer
import com.selrivex.rentile.internal.style.CompiledGeoJsonData

internal class GeoJsonAcquireFunction(
    private val receiver: GeoJsonResourceAcquirer,
) : suspend (String) -> CompiledGeoJsonData {
    override suspend fun invoke(key: String): CompiledGeoJsonData = receiver.acquire(key)
}
