package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.assets.PreflightSourcesResult
import com.mineto.ta.shared.render.math.tiles.RequirementKey
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileRequirement
import com.mineto.ta.shared.render.rentile.recordHostCacheMetric
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.selrivex.rentile.PreparedBatch
import com.selrivex.rentile.PreparedStyle
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TileSubstitutionPolicy
import com.obtarix.routemap.ipc.ExportConfig
import kotlin.coroutines.cancellation.CancellationException

/**
 * Session-scoped Rentile raster, vector-label, and DEM tile acquisition.
 */
internal class SessionSourceAssets(
    private val config: ExportConfig,
    private val sceneSpec: SceneSpec,
    private val profile: RenderProfile,
    private val fetchFactory: SessionFetchResourceFactory? = null,
    private val resourceFactoryOverride: SessionRentileResourceFactory? = null,
) : AssetResidencyParticipant {

  override val slot: AssetResidencySlot = AssetResidencySlot.STYLE

  private var resource: SessionRentileResource? = null
  private var style: PreparedStyle? = null
  private var sources: PreflightSourcesResult? = null
  private var fullRasterRequirements: (() -> List<TileRequirement>)? = null
  /**
   * Raster batches stay open for the whole session so that `retryExactRaster` can revisit their
   * substitutions; only `close` closes them.
   */
  private val rasterBatches = mutableListOf<PreparedBatch>()
  /**
   * Tiles that are currently shown with derived or substituted content, whether served from the
   * cache or rendered; its size is what counts against the substitution cap.
   */
  private val derivedTilesUsed = mutableSetOf<TileId>()
  /**
   * The subset of derived tiles that came from cache entries; no batch in rasterBatches covers
   * them, so retry renders each one on its own.
   */
  private val cachedDerivedTiles = mutableSetOf<TileId>()
  private var closed = false

  override suspend fun prepare(range: FrameRange) {
    checkLive()
    // A repeated prepare is a no-op once sources are set.
    if (sources != null) return
    // Factory precedence is the explicit override first, then the adapted fetch factory, then the
    // default.
    val factory = resourceFactoryOverride
        ?: fetchFactory?.asRentileFactory()
        ?: createDefaultSessionRentileResourceFactory()
    val created = factory.create(sceneSpec)
    try {
      val prepared = created.process.prepareStyle(config.style, sceneSpec.assets.styleDocument)
      resource = created
      style = prepared
      sources = prepared.toPreflightSources(created.process.rasterizer)
    } catch (t: Throwable) {
      // The created resource is closed through best-effort cleanup, and the throwable returned is
      // rethrown; if prepareStyle itself failed, none of the fields were assigned.
      throw checkNotNull(runBestEffortCleanup(listOf(created.close), t))
    }
  }

  override fun requireResident(frameIndex: Int) {
    checkLive()
    checkNotNull(sources) {
      "Rentile style has not been prepared for frame $frameIndex"
    }
  }

  override fun advance(pastFrameIndex: Int) {
    // Assets stay resident for the whole session; nothing is released per frame.
  }

  override fun close() {
    // Idempotent, so a second close does nothing.
    if (closed) return
    closed = true
    // Batches are closed before the resource they came from.
    rasterBatches.forEach(PreparedBatch::close)
    rasterBatches.clear()
    derivedTilesUsed.clear()
    cachedDerivedTiles.clear()
    style = null
    sources = null
    resource?.close?.invoke()
    resource = null
  }

  fun requireSources(): PreflightSourcesResult {
    checkLive()
    return checkNotNull(sources) { "Rentile style has not been prepared" }
  }

  fun bindFullRasterPlan(requirements: () -> List<TileRequirement>) {
    // The plan can be bound only once; a second call throws.
    check(fullRasterRequirements == null) { "Rentile raster plan was already bound" }
    fullRasterRequirements = requirements
  }

  suspend fun load(requirements: List<TileRequirement>): Map<RequirementKey, ByteArray> {
    checkLive()
    if (requirements.isEmpty()) return emptyMap()
    // The first requirement's kind picks the path for the whole list, so callers must pass lists
    // of a single kind. Ocean-mask requirements always yield an empty map.
    return when (requirements.first().kind) {
      TileKind.RASTER -> loadRaster(requirements)
      TileKind.VECTOR -> loadLabels(requirements)
      TileKind.TERRAIN -> loadTerrain(requirements)
      TileKind.OCEAN_MASK -> emptyMap()
    }
  }

  /**
   * Re-renders still requested raster tiles that were substituted or served from derived cache
   * entries, and returns the refreshed bytes by requirement key.
   */
  suspend fun retryExactRaster(requirements: List<TileRequirement>): Map<RequirementKey, ByteArray> {
    checkLive()
    // This does nothing when the profile turns replay retry off.
    if (!profile.retrySubstitutedTilesOnReplay || requirements.isEmpty()) return emptyMap()
    val rasterizer = checkNotNull(resource).process.rasterizer
    val requested = requirements.associateBy { it.toRentileTile() }
    val refreshed = LinkedHashMap<RequirementKey, ByteArray>()
    // Only batches that had substitutions are retried; a null recovery, or upgraded tiles that are
    // no longer requested, skip the batch.
    rasterBatches.filter { it.substitutions.isNotEmpty() }.forEach { batch ->
      val recovery = rasterizer.retryExact(batch) ?: return@forEach
      val tiles = recovery.upgradedTiles.filter(requested::containsKey)
      if (tiles.isEmpty()) return@forEach
      val rendered = rasterizer.render(batch, tiles)
      rendered.tiles.forEach { tile ->
        val requestKey = rasterizer.outputRequestKey(
            style = checkNotNull(style),
            tile = tile.id,
            options = RASTER_RENDER_OPTIONS,
        )
        checkNotNull(resource).process.outputStore.writeRequest(
            key = requestKey,
            contentKey = tile.contentKey,
            bytes = tile.pngBytes,
        )
        // Dropping the tile from derivedTilesUsed frees room under the cap for later raster loads.
        derivedTilesUsed.remove(tile.id)
        refreshed[requested.getValue(tile.id).key] = tile.pngBytes
      }
    }
    // These tiles came from derived cache entries and have no retained batch, so each one is
    // rendered in a fresh batch with no substitution policy and closed in finally.
    cachedDerivedTiles.intersect(requested.keys).toList().forEach { id ->
      // Best effort: on failure the derived cache entry stays in use.
      try {
        val loadBatch = rasterizer.prepareBatch(
            style = checkNotNull(style),
            tiles = listOf(id),
            options = RASTER_RENDER_OPTIONS,
        )
        try {
          val tile = rasterizer.render(loadBatch).tiles.single()
          checkNotNull(resource).process.outputStore.writeRequest(
              key = rasterizer.outputRequestKey(
                  style = checkNotNull(style),
                  tile = id,
                  options = RASTER_RENDER_OPTIONS,
              ),
              contentKey = tile.contentKey,
              bytes = tile.pngBytes,
          )
          cachedDerivedTiles.remove(id)
          derivedTilesUsed.remove(id)
          refreshed[requested.getValue(id).key] = tile.pngBytes
        } finally {
          loadBatch.close()
        }
      } catch (e: CancellationException) {
        throw e
      } catch (t: Throwable) {
        recordHostCacheMetric("OUTPUT_EXACT_RECOVERY_FAILED")
      }
    }
    return refreshed
  }

  private suspend fun loadRaster(requirements: List<TileRequirement>): Map<RequirementKey, ByteArray> {
    val rentile = checkNotNull(resource).process
    val rasterizer = rentile.rasterizer
    val prepared = checkNotNull(style)
    val requested = requirements.associateBy { it.toRentileTile() }

    val plan = checkNotNull(fullRasterRequirements) {
      "Rentile full raster plan was not bound"
    }
    // The cap comes from the full plan, deduplicated by key, not from this call's subset, so the
    // limit stays fixed for every load in the session.
    val fullRequiredTiles = plan().distinctBy { it.key }.size
    val substitutedTileCap = maximumSubstitutedTiles(
        requiredTiles = fullRequiredTiles,
        maximumFraction = profile.tileSubstitutionFraction,
    )

    val requestKeys = requested.keys.associateWith { tile ->
      rasterizer.outputRequestKey(prepared, tile, RASTER_RENDER_OPTIONS)
    }
    val ready = LinkedHashMap<RequirementKey, ByteArray>()
    val misses = mutableListOf<TileId>()
    requested.forEach { (id, requirement) ->
      val cached = rentile.outputStore.readRequest(requestKeys.getValue(id))
      // A cached derived entry is used only if it is already counted or there is still room. With
      // a cap of 2 and derivedTilesUsed {a, b}, the derived entry for a is reused, but the one for
      // c becomes a miss and is rendered again.
      val cachedVisible = cached != null &&
          (!cached.isDerived || id in derivedTilesUsed || derivedTilesUsed.size < substitutedTileCap)
      if (cachedVisible) {
        recordHostCacheMetric("OUTPUT_CACHE_HIT", mapOf("derived" to cached.isDerived.toString()))
        // Cached derived tiles go into both sets: one tracks the cap and the other marks them for
        // per-tile retry.
        if (cached.isDerived) derivedTilesUsed += id
        if (cached.isDerived) cachedDerivedTiles += id
        ready[requirement.key] = cached.pngBytes
      } else {
        recordHostCacheMetric("OUTPUT_CACHE_MISS")
        misses += id
      }
    }
    if (misses.isEmpty()) return ready

    // The budget is whatever is left of the cap. For example, a cap of 5 with 3 used gives a
    // budget of 2; coercing keeps it from going negative if usage ever exceeds the cap.
    val remainingDerivedBudget = (substitutedTileCap - derivedTilesUsed.size).coerceAtLeast(0)
    val policy = TileSubstitutionPolicy(maximumSubstitutedTiles = remainingDerivedBudget)
    val batch = rasterizer.prepareBatch(
        style = prepared,
        tiles = misses,
        options = RASTER_RENDER_OPTIONS,
        substitutionPolicy = policy,
    )
    // The batch is kept, not closed, so its substitutions stay available to retryExactRaster.
    rasterBatches += batch
    rasterizer.render(batch).tiles.forEach { tile ->
      val substitutions = batch.substitutions[tile.id].orEmpty()
      rentile.outputStore.writeRequest(
          key = requestKeys.getValue(tile.id),
          contentKey = tile.contentKey,
          bytes = tile.pngBytes,
          substitutions = substitutions,
      )
      // A rendered tile counts as derived only when its batch recorded substitutions for it.
      if (substitutions.isNotEmpty()) derivedTilesUsed += tile.id
      ready[requested.getValue(tile.id).key] = tile.pngBytes
    }
    return ready
  }

  private suspend fun loadLabels(requirements: List<TileRequirement>): Map<RequirementKey, ByteArray> {
    val rasterizer = checkNotNull(resource).process.rasterizer
    return rasterizer.acquireLabelTiles(
        style = checkNotNull(style),
        tiles = requirements.map { it.toRentileTile() },
    ).associate { tile ->
      requirements.single { requirement -> requirement.toRentileTile() == tile.requestedTile }.key to tile.bytes
    }
  }

  private suspend fun loadTerrain(requirements: List<TileRequirement>): Map<RequirementKey, ByteArray> {
    val rasterizer = checkNotNull(resource).process.rasterizer
    return rasterizer.acquireTerrainTiles(
        style = checkNotNull(style),
        tiles = requirements.map { it.toRentileTile() },
    ).associate { tile ->
      requirements.single { requirement -> requirement.toRentileTile() == tile.requestedTile }.key to tile.bytes
    }
  }

  private fun checkLive() {
    // Guards every public entry except bindFullRasterPlan and advance.
    check(!closed) { "session source assets have been closed" }
  }
}
