// Stand-in for the Rentile engine (BasemapRasterizer); the engine is not part of this project.
// It runs the first commit's batch plumbing (plans, substitution, leases, exact retry) over the
// plain stand-in acquirers, style compiler and tile drawing beside it.
package com.selrivex.rentile.internal

import com.selrivex.rentile.BasemapRasterizer
import com.selrivex.rentile.BatchRenderException
import com.selrivex.rentile.CompatibilityPolicy
import com.selrivex.rentile.DiagnosticSeverity
import com.selrivex.rentile.ExactRecoveryResult
import com.selrivex.rentile.GroundRadianceDescriptor
import com.selrivex.rentile.LabelLayerDescriptor
import com.selrivex.rentile.MetricName
import com.selrivex.rentile.PreparedBatch
import com.selrivex.rentile.PreparedStyle
import com.selrivex.rentile.RenderBatch
import com.selrivex.rentile.RenderDiagnostic
import com.selrivex.rentile.RenderOptions
import com.selrivex.rentile.RenderedTile
import com.selrivex.rentile.RentileConfiguration
import com.selrivex.rentile.RentileException
import com.selrivex.rentile.RentileMetric
import com.selrivex.rentile.ResourceAccessMode
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.StyleInput
import com.selrivex.rentile.TerrainSourceDescriptor
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TileNotInPreparedBatchException
import com.selrivex.rentile.TileSubstitutionLimitException
import com.selrivex.rentile.TileSubstitutionPolicy
import com.selrivex.rentile.ValidatedDemTile
import com.selrivex.rentile.ValidatedMvtTile
import com.selrivex.rentile.internal.metadata.TileJsonResourceAcquirer
import com.selrivex.rentile.internal.mvt.sampleFor
import com.selrivex.rentile.internal.raster.rasterSampleFor
import com.selrivex.rentile.internal.retryExact as retryExactState
import com.selrivex.rentile.internal.style.CompiledPreparedStyle
import com.selrivex.rentile.internal.style.compileStyle
import java.util.concurrent.atomic.AtomicBoolean
import okio.ByteString.Companion.encodeUtf8

internal fun createBasemapRasterizer(configuration: RentileConfiguration): BasemapRasterizer =
    DefaultBasemapRasterizer(configuration)

internal class DefaultBasemapRasterizer(val configuration: RentileConfiguration) : BasemapRasterizer {
    private val loader = ResourceLoader(configuration)
    val rasterAcquirer = RasterResourceAcquirer(loader)
    val vectorAcquirer = VectorResourceAcquirer(loader)
    private val tileJsonAcquirer = TileJsonResourceAcquirer(loader)
    private val closed = AtomicBoolean(false)

    private fun ensureOpen() = check(!closed.get()) { "rasterizer is closed" }

    /** Reports a failure to the diagnostic sink before it is thrown. */
    private fun <T : RentileException> reported(failure: T): T {
        configuration.diagnostics.recordSafely(
            RenderDiagnostic(failure.code, DiagnosticSeverity.ERROR, failure.stage, affectedTiles = failure.affectedTiles),
        )
        return failure
    }

    private fun compiled(style: PreparedStyle): CompiledPreparedStyle =
        style as? CompiledPreparedStyle ?: throw IllegalArgumentException("style was not prepared by this rasterizer")

    override suspend fun prepare(style: StyleInput, policy: CompatibilityPolicy): PreparedStyle {
        ensureOpen()
        val (bytes, baseUri) = when (style) {
            is StyleInput.InlineJson -> style.json.encodeToByteArray() to style.baseUri
            is StyleInput.Remote -> loader.load(ResourceClass.STYLE, style.url, "style") to style.url
            is StyleInput.Prefetched -> style.bytes to style.baseUri
        }
        return compileStyle(bytes, baseUri, policy.maximumOutputZoom, TileJsonAcquireFunction(tileJsonAcquirer))
    }

    override fun outputRequestKey(style: PreparedStyle, tile: TileId, options: RenderOptions): String =
        "${style.digest}|${tile.z}/${tile.x}/${tile.y}|${options.outputSizePx}".encodeUtf8().sha256().hex()

    /**
     * More failed tiles than the policy allows fail the batch: with substitution disabled as a
     * batch failure, otherwise as a substitution limit failure.
     */
    override suspend fun prepareBatch(
        style: PreparedStyle,
        tiles: List<TileId>,
        options: RenderOptions,
        resourceAccess: ResourceAccessMode,
        substitutionPolicy: TileSubstitutionPolicy,
    ): PreparedBatch {
        ensureOpen()
        val compiledStyle = compiled(style)
        val stableTiles = tiles.distinct()
        val (rasterPlan, vectorPlan) = planBatch(compiledStyle, stableTiles, resourceAccess)
        val failedTiles = rasterPlan.failedTiles() + vectorPlan.failedTiles()
        if (failedTiles.size > substitutionPolicy.maximumSubstitutedTiles) {
            val failures = failuresOf(rasterPlan, vectorPlan)
            val primary = failures.first()
            if (substitutionPolicy.maximumSubstitutedTiles == 0 || primary !is ResourceAcquisitionException) {
                throw reported(BatchRenderException("Batch resources could not be acquired", primary, failures.drop(1)))
            }
            throw reported(TileSubstitutionLimitException(substitutionPolicy.maximumSubstitutedTiles, failedTiles.size, primary, failedTiles.toList()))
        }
        val resources = prepareResources(rasterPlan, resourceAccess, vectorPlan)
        val state = buildPreparedBatchState(compiledStyle, stableTiles, options, resources)
        return DefaultPreparedBatch(this, compiledStyle, stableTiles, options, state)
    }

    override suspend fun retryExact(batch: PreparedBatch): ExactRecoveryResult? {
        val prepared = batch as? DefaultPreparedBatch ?: return null
        return prepared.withRecoveryLock { retryExactState(prepared) }
    }

    override fun labelLayerDescriptors(style: PreparedStyle): List<LabelLayerDescriptor> = compiled(style).labelLayers

    private fun <T> collect(outcomes: List<Pair<*, AcquisitionOutcome<T>>>): List<T> {
        val failures = outcomes.mapNotNull { (it.second as? AcquisitionOutcome.Failure)?.error }
        if (failures.isNotEmpty()) throw reported(BatchRenderException("Tiles could not be acquired", failures.first(), failures.drop(1)))
        return outcomes.map { (it.second as AcquisitionOutcome.Success<T>).value }
    }

    /** Tiles are in the label source's own grid; tiles outside its bounds or zooms are left out. */
    override suspend fun acquireLabelTiles(
        style: PreparedStyle,
        tiles: List<TileId>,
        resourceAccess: ResourceAccessMode,
    ): List<ValidatedMvtTile> {
        ensureOpen()
        val source = compiled(style).labelSources.values.firstOrNull() ?: return emptyList()
        val samples = tiles.distinct().mapNotNull { sampleFor(source, it) }
        return collect(acquireLabelOutcomes(samples, resourceAccess)).map { resource ->
            ValidatedMvtTile(resource.sample.outputTile, resource.parts.single().bytes)
        }
    }

    override fun terrainSourceDescriptor(style: PreparedStyle): TerrainSourceDescriptor? = compiled(style).terrain

    override fun groundRadianceDescriptor(style: PreparedStyle): GroundRadianceDescriptor? = compiled(style).groundRadiance

    override suspend fun acquireTerrainTiles(
        style: PreparedStyle,
        tiles: List<TileId>,
        resourceAccess: ResourceAccessMode,
    ): List<ValidatedDemTile> {
        ensureOpen()
        val source = compiled(style).terrainSource ?: return emptyList()
        val samples = tiles.distinct().mapNotNull { rasterSampleFor(source, it) }
        return collect(acquireTerrainOutcomes(samples, resourceAccess)).map { resource ->
            ValidatedDemTile(resource.sample.outputTile, resource.parts.single().bytes)
        }
    }

    override suspend fun render(batch: PreparedBatch, tiles: List<TileId>): RenderBatch {
        ensureOpen()
        val prepared = batch as? DefaultPreparedBatch ?: throw IllegalArgumentException("batch was not prepared by this rasterizer")
        tiles.firstOrNull { it !in prepared.tiles }?.let { throw TileNotInPreparedBatchException(it) }
        return prepared.acquireRenderLease().use { lease ->
            RenderBatch(
                tiles.map { tile ->
                    val png = drawTile(
                        prepared.style, tile, prepared.options.outputSizePx,
                        lease.state.resources.raster[tile].orEmpty(), lease.state.resources.vector[tile].orEmpty(),
                    )
                    configuration.metrics.recordSafely(RentileMetric(MetricName.TILE_RENDERED))
                    RenderedTile(tile, png, lease.state.contentKeys.getValue(tile), lease.state.diagnostics.filter { tile in it.affectedTiles })
                },
            )
        }
    }

    override suspend fun render(
        style: PreparedStyle,
        tiles: List<TileId>,
        options: RenderOptions,
        resourceAccess: ResourceAccessMode,
        substitutionPolicy: TileSubstitutionPolicy,
    ): RenderBatch = prepareBatch(style, tiles, options, resourceAccess, substitutionPolicy).use { render(it) }

    override fun close() {
        closed.set(true)
    }

    override suspend fun awaitClosed() = Unit
}
