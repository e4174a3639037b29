/*
 * Hands one label-tile fetch to the rasterizer's vectorAcquirer with the access mode unchanged;
 * acquireLabelOutcome calls it inside acquireOutcome.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample

internal suspend fun DefaultBasemapRasterizer.acquireLabelTile(
    sample: VectorTileSample,
    resourceAccess: ResourceAccessMode,
): VectorResource {
    return vectorAcquirer.acquire(sample, resourceAccess)
}
