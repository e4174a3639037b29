/*
 * Acquires one vector child tile in the given access mode and returns the vector acquirer's result
 * wrapped by acquireOutcome as an AcquisitionOutcome.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample

internal suspend fun DefaultBasemapRasterizer.substituteVectorChildOutcome(
  child: VectorTileSample,
  accessMode: ResourceAccessMode,
): AcquisitionOutcome<VectorResource> = acquireOutcome { vectorAcquirer.acquire(child, accessMode) }
