/*
 * Holds, for raster and vector acquisitions alike, each tile's samples plus one outcome per sample
 * identity shared by every tile that uses it. A tile counts as failed when any of its samples'
 * outcomes is a failure. failuresOf gathers every failure from both plans, raster first.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.mvt.VectorTileSample
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.raster.RasterSample

/** Samples each tile needs, and the outcome of acquiring each distinct sample identity once. */
internal class RasterAcquisitionPlan(
    val samplesByTile: Map<TileId, List<RasterSample>>,
    val outcomesByIdentity: Map<String, AcquisitionOutcome<RasterResource>>,
)

internal class VectorAcquisitionPlan(
    val samplesByTile: Map<TileId, List<VectorTileSample>>,
    val outcomesByIdentity: Map<String, AcquisitionOutcome<VectorResource>>,
)

/** Tiles whose exact resources failed to arrive, in plan order. */
internal fun RasterAcquisitionPlan.failedTiles(): Set<TileId> =
    samplesByTile.filterValues { samples -> samples.any { outcomesByIdentity[it.identity] is AcquisitionOutcome.Failure } }.keys

/**
 * A sample whose identity has no outcome gives a null lookup and is not counted as failed.
 */
internal fun VectorAcquisitionPlan.failedTiles(): Set<TileId> =
    samplesByTile.filterValues { samples -> samples.any { outcomesByIdentity[it.identity] is AcquisitionOutcome.Failure } }.keys

/**
 * Each identity contributes at most one error, however many tiles share it.
 */
internal fun failuresOf(raster: RasterAcquisitionPlan, vector: VectorAcquisitionPlan) =
    (raster.outcomesByIdentity.values + vector.outcomesByIdentity.values)
        .filterIsInstance<AcquisitionOutcome.Failure>()
        .map { it.error }
