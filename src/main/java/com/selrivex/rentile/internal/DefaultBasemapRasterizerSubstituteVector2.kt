/*
 * Substitutes a requested vector tile whose primary fetch failed, first by composing it from its
 * immediate children and otherwise by delegating to an ancestor lookup. Children are fetched
 * concurrently in the caller's coroutine scope, and composition is tried only if every child
 * succeeded. Each strategy tried and each failure met is collected and handed to the ancestor
 * step.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.ResourceDecodeException
import com.selrivex.rentile.TileSubstitutionStrategy
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample
import com.selrivex.rentile.internal.mvt.composeVectorChildren
import com.selrivex.rentile.internal.mvt.immediateChildren
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Tries to build the requested tile from its immediate children, falling back to an ancestor tile.
internal suspend fun CoroutineScope.substituteVector(
    requested: VectorTileSample,
    primaryFailure: ResourceAcquisitionException,
    rasterizer: DefaultBasemapRasterizer,
    accessMode: ResourceAccessMode,
): VectorResource {
    val attempted = mutableListOf<TileSubstitutionStrategy>()
    val failures = mutableListOf<ResourceAcquisitionException>()
    val children = immediateChildren(requested)
    // With no children, attempted stays empty and control goes straight to the ancestor lookup.
    if (children.isNotEmpty()) {
        attempted += TileSubstitutionStrategy.IMMEDIATE_CHILDREN
        // Each child is fetched in its own coroutine, and awaitAll waits for all of them.
        val childResources = children.map { child ->
            async { rasterizer.substituteVectorChildOutcome(child, accessMode) }
        }.awaitAll()
        // A single failed child skips composition entirely.
        val successfulChildren = childResources.all { it is AcquisitionOutcome.Success }
        if (successfulChildren) {
            val composed = try {
                composeVectorChildren(
                    requested,
                    childResources.map { (it as AcquisitionOutcome.Success<VectorResource>).value },
                )
            } catch (cancelled: CancellationException) {
                // Cancellation is rethrown so the coroutine cancels instead of being recorded as a
                // decode failure.
                throw cancelled
            } catch (decodeError: Throwable) {
                failures += ResourceDecodeException(
                    "Vector child substitutes could not be composed",
                    ResourceClass.VECTOR_TILE,
                    primaryFailure.sanitizedResourceId,
                    affectedTiles = listOf(requested.outputTile),
                )
                // null marks the failed composition so control falls through to the ancestor
                // lookup.
                null
            }
            if (composed != null) return composed
        } else {
            // Only failed outcomes are recorded, each converted using primaryFailure and the
            // requested output tile.
            failures += childResources.filterIsInstance<AcquisitionOutcome.Failure>().map {
                rasterizer.asSubstitutionFailure(it.error, primaryFailure, requested.outputTile)
            }
        }
    }
    // Reached when there are no children, any child failed, or composition threw.
    return rasterizer.acquireVectorAncestor(requested, primaryFailure, accessMode, attempted, failures)
}
