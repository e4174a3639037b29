/*
 * Turns the two acquisition plans into loaded resources by resolving the raster and vector plans
 * in parallel and wrapping both results in PreparedResources.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

internal suspend fun DefaultBasemapRasterizer.prepareResources(
    rasterPlan: RasterAcquisitionPlan,
    resourceAccess: ResourceAccessMode,
    vectorPlan: VectorAcquisitionPlan,
): PreparedResources {
    return supervisorScope {
        val rasterResourcesDeferred = async {
            resolveRasterResources(rasterPlan, resourceAccess)
        }
        val vectorResourcesDeferred = async {
            // Vector resolution also receives the rasterizer itself, through the labeled receiver,
            // along with its plan and the shared access mode.
            resolveVectorResources(vectorPlan, this@prepareResources, resourceAccess)
        }

        PreparedResources(
            rasterResourcesDeferred.await(),
            vectorResourcesDeferred.await(),
        )
    }
}
