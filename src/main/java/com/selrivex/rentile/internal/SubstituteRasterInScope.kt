/*
 * Builds a substitute for a raster tile whose primary acquisition failed. Every immediate child is
 * acquired concurrently in the caller's scope. If all of them succeed, they are composed into the
 * requested tile. Otherwise the failures are collected and passed to the ancestor fallback along
 * with the strategies that were attempted.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.ResourceDecodeException
import com.selrivex.rentile.TileSubstitutionStrategy
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample
import com.selrivex.rentile.internal.raster.composeRasterChildren
import com.selrivex.rentile.internal.raster.immediateChildren
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun DefaultBasemapRasterizer.substituteRasterInScope(
  scope: CoroutineScope,
  requested: RasterSample,
  primaryFailure: ResourceAcquisitionException,
  accessMode: ResourceAccessMode,
): RasterResource {
  // These lists are passed to acquireRasterAncestor, so it receives everything that was tried and
  // failed here.
  val attempted = mutableListOf<TileSubstitutionStrategy>()
  val failures = mutableListOf<ResourceSubstitutionAttemptException>()
  val children = immediateChildren(requested)
  // When there are no children, no strategy is recorded and control goes straight to the ancestor
  // fallback.
  if (children.isNotEmpty()) {
    attempted += TileSubstitutionStrategy.IMMEDIATE_CHILDREN
    // Every child acquisition is started before any is awaited, so they run concurrently.
    val childOutcomes =
      children
        .map { child -> scope.async { acquireRasterOutcome(child, accessMode) } }
        .awaitAll()
    // Composition needs every child. A single failed child skips composition, and only the failing
    // children's errors are recorded.
    if (childOutcomes.all { it is AcquisitionOutcome.Success }) {
      val resource =
        try {
          composeRasterChildren(
            requested = requested,
            children = childOutcomes.map { (it as AcquisitionOutcome.Success).value },
          )
        } catch (error: CancellationException) {
          throw error
        } catch (error: Throwable) {
          // Any other composition error becomes one decode failure that carries the primary
          // failure's sanitized id.
          failures +=
            ResourceDecodeException(
              message = "Raster child substitutes could not be composed",
              resourceClass = requested.source.resourceClass,
              sanitizedResourceId = primaryFailure.sanitizedResourceId,
              affectedTiles = listOf(requested.outputTile),
            )
          null
        }
      if (resource != null) return resource
    } else {
      failures +=
        childOutcomes
          .filterIsInstance<AcquisitionOutcome.Failure>()
          .map { failure ->
            asSubstitutionFailure(
              failure = failure.error,
              primaryFailure = primaryFailure,
              outputRegion = requested.outputTile,
            )
          }
    }
  }
  // Children missing, failed or not composable: fall back to an ancestor tile.
  return acquireRasterAncestor(
    requested = requested,
    primaryFailure = primaryFailure,
    accessMode = accessMode,
    attempted = attempted,
    failures = failures,
  )
}
