/*
 * Maps one vector sample to a resource, using the outcome the plan already holds for that sample's
 * identity.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample
import com.selrivex.rentile.internal.mvt.forExactSample
import kotlinx.coroutines.coroutineScope

internal suspend fun DefaultBasemapRasterizer.resolveVectorSample(
    plan: VectorAcquisitionPlan,
    sample: VectorTileSample,
    accessMode: ResourceAccessMode,
): VectorResource {
    // getValue throws if the plan has no outcome for this identity. A failure's error is cast to
    // ResourceAcquisitionException and passed to substituteVector inside a new coroutine scope.
    return when (val outcome = plan.outcomesByIdentity.getValue(sample.identity)) {
        is AcquisitionOutcome.Success -> forExactSample(outcome.value, sample)
        is AcquisitionOutcome.Failure -> coroutineScope { substituteVector(sample, outcome.error as ResourceAcquisitionException, this@resolveVectorSample, accessMode) }
    }
}
