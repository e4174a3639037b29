/*
 * Builds the raster and vector acquisition plans for one batch of tiles at the same time, from a
 * single compiled style, and returns them as a raster-first pair.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.style.CompiledPreparedStyle
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

internal suspend fun DefaultBasemapRasterizer.planBatch(
    compiledStyle: CompiledPreparedStyle,
    stableTiles: List<TileId>,
    resourceAccess: ResourceAccessMode,
): Pair<RasterAcquisitionPlan, VectorAcquisitionPlan> {
    // Under supervisorScope a failing planner does not cancel its sibling through the job tree;
    // its exception comes out of await and then ends the scope.
    return supervisorScope {
        val rasterPlanDeferred = async {
            planRasterResources(compiledStyle, stableTiles, resourceAccess)
        }
        val vectorPlanDeferred = async {
            planVectorResources(compiledStyle, stableTiles, resourceAccess)
        }

        rasterPlanDeferred.await() to vectorPlanDeferred.await()
    }
}
