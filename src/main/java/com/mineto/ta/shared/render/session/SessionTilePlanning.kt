/*
 * Works out which map tiles a range of export frames needs, per tile kind, from the frame plan,
 * viewport, render profile and session source assets. Raster and vector needs come from one shared
 * planner whose result is filtered by kind. Terrain needs come from a separate planner and are
 * paired with the range end, and ocean-mask requests yield nothing. The globe tile schedule is
 * built on first use and reused, and only the "globe" projection gets one. Each call that needs
 * sources fetches them through sources.requireSources().
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.assets.TileSource
import com.mineto.ta.shared.render.math.tiles.GlobeTileSchedule
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileRequirementUse
import com.mineto.ta.shared.render.math.tiles.TerrainTilePlanSpec
import com.mineto.ta.shared.render.math.tiles.buildGlobeTileSchedule
import com.mineto.ta.shared.render.math.tiles.planRequiredTerrainTilesForRange
import com.mineto.ta.shared.render.math.tiles.planRequiredTileUsesForRange
import com.obtarix.routemap.ipc.ExportConfig

internal class SessionTilePlanning(
    private val plan: FramePlan,
    private val config: ExportConfig,
    private val viewport: Pair<Int, Int>,
    internal val cameraZoomOffset: Double,
    private val profile: RenderProfile,
    private val sources: SessionSourceAssets,
) {
    /**
     * Lowercases the projection name and falls back to an empty string when there is no animation
     * state or projection, which never equals "globe".
     */
    val projection: String
        get() = config.animation_state?.projection_name?.name?.lowercase() ?: ""
    /**
     * A separate flag is needed because null is a valid cached result for non-globe projections,
     * so testing the cache for null would rebuild it on every call.
     */
    private var scheduleInitialized = false
    private var cachedGlobeSchedule: GlobeTileSchedule? = null

    /**
     * Only the first call decides between building a schedule and caching null, and later calls
     * return that cached value.
     */
    fun globeSchedule(): GlobeTileSchedule? {
        if (!scheduleInitialized) {
            cachedGlobeSchedule = if (projection == "globe") {
                buildGlobeTileSchedule(
                    plan,
                    viewport,
                    rasterSourceSpec(),
                    tileZoomBias = profile.tileZoomBias,
                    cameraZoomOffset = cameraZoomOffset,
                )
            } else {
                null
            }
            scheduleInitialized = true
        }
        return cachedGlobeSchedule
    }

    fun requirements(
        range: FrameRange,
        kind: TileKind,
    ): List<TileRequirementUse> {
        val assets = sources.requireSources()
        return when (kind) {
            // Raster and vector share one planning call whose uses are filtered to the requested
            // kind, so asking for both kinds runs the planner twice.
            TileKind.RASTER,
            TileKind.VECTOR,
            -> planRequiredTileUsesForRange(
                plan = plan,
                viewport = viewport,
                rasterSource = assets.tileSource.toPlanSpec(),
                rangeStart = range.startInclusive,
                rangeEndExclusive = range.endExclusive,
                projection = projection,
                vectorSource = assets.vectorSource?.toPlanSpec(),
                globeSchedule = globeSchedule(),
                tileZoomBias = profile.tileZoomBias,
                cameraZoomOffset = cameraZoomOffset,
            ).filter { it.requirement.kind == kind }
            TileKind.TERRAIN -> {
                val terrain = assets.terrain
                // Terrain is skipped when the profile disables it, on the globe projection, or
                // when the assets carry no terrain source.
                if (!profile.terrainEnabled || projection == "globe" || terrain == null) {
                    emptyList()
                } else {
                    // Each planned terrain tile is wrapped as a use paired with
                    // range.endExclusive.
                    planRequiredTerrainTilesForRange(
                        plan = plan,
                        viewport = viewport,
                        terrain = TerrainTilePlanSpec(
                            tileSource = terrain.tileSource.toPlanSpec(),
                            maxZoom = terrain.maxZoom,
                        ),
                        controlPoints = controlPoints(config.route_points),
                        rangeStart = range.startInclusive,
                        rangeEndExclusive = range.endExclusive,
                        rasterSource = assets.tileSource.toPlanSpec(),
                        tileZoomBias = profile.tileZoomBias,
                        cameraZoomOffset = cameraZoomOffset,
                    ).map { TileRequirementUse(it, range.endExclusive) }
                }
            }
            // Ocean-mask tiles are never requested through this planner.
            TileKind.OCEAN_MASK -> emptyList()
        }
    }

    fun rasterSource(): TileSource = sources.requireSources().tileSource
    /**
     * Spans every plan state, for example 120 states give [0, 120).
     */
    fun fullRange(): FrameRange = FrameRange(0, plan.states.size)
    private fun rasterSourceSpec() = rasterSource().toPlanSpec()
}
