/*
 * Holds the DEM tiles one terrain asset needs for the current frame, so that a height field can
 * sample ground heights without fetching tiles while it samples. Callers pass surface tiles or raw
 * coordinates. shadeDemKeys and meshDemKeys turn these into DEM tile keys. prepare then either
 * reuses a grid the height field already holds or stores the bytes from the resident tile source,
 * and the height field's loader decodes those bytes on first read. Sampling a tile that was not
 * prepared throws, so a prepare call must come before any sampling. Coordinate preparation
 * remembers its last inputs and zooms so it can skip repeated work.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.assets.ImageTooLargeException
import com.mineto.ta.shared.render.assets.InvalidAssetException
import com.mineto.ta.shared.render.assets.TerrainSpec
import com.mineto.ta.shared.render.assets.decodeHeights
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.tileFor
import com.mineto.ta.shared.render.math.worldSize
import com.mineto.ta.shared.render.math.heightfield.HeightField
import com.mineto.ta.shared.render.math.heightfield.HeightGrid
import com.mineto.ta.shared.render.math.tiles.rasterTileZoom
import com.mineto.ta.shared.render.world.trail.GroundSampler

/**
 * Renderer-facing snapshot over one terrain asset. DEM tiles are prepared before the height field
 * samples them.
 */
internal class SurfaceTerrain(
    private val residentTiles: ResidentTileSource,
    val spec: TerrainSpec,
    private val decodeGrid: (ByteArray, String) -> HeightGrid = ::decodeHeights,
) {
    /**
     * Keyed by DEM tile and kept in insertion order; an entry is either still-encoded bytes or a
     * decoded grid (possibly null). It is emptied by beginFrame and resetSurfaceCache, so an entry
     * means the tile was prepared since then.
     */
    private val preparedGrids = linkedMapOf<SurfaceTileKey, PreparedTerrainGrid>()
    /**
     * True only after rememberPreparedCoordinates; every clear and prepare path resets it, so the
     * memo fields below are trusted only while no other preparation has happened.
     */
    private var coordinatePrepared = false
    private var preparedCoordinateZf = -1
    private var preparedCoordinateDemZoom = -1
    private var preparedCoordinateLngs = DoubleArray(0)
    private var preparedCoordinateLats = DoubleArray(0)
    private var preparedCoordinateCount = 0
    /**
     * Bounded LRU memo of [computeMeshDemKeys], keyed by surface tile and mesh DEM zoom.
     */
    private val meshDemKeysByTile = linkedMapOf<MeshDemClosureKey, List<SurfaceTileKey>>()
    /**
     * Height field that reads only DEM tiles already prepared in [preparedGrids]; encoded tiles are
     * decoded on first read and kept decoded.
     */
    internal val heightField = HeightField(spec.maxZoom, spec.exaggeration) { zoom, tileX, tileY ->
        val key = SurfaceTileKey(zoom, tileX, tileY)
        // A missing entry throws IllegalStateException; a decoded result replaces the encoded one,
        // and a failed decode is stored as Decoded(null), so that tile is not decoded again.
        when (val prepared = preparedGrids[key] ?: error("DEM tile $key was sampled before SurfaceTerrain prepared it")) {
            is PreparedTerrainGrid.Decoded -> prepared.grid
            is PreparedTerrainGrid.Encoded -> loadGrid(prepared.bytes).also { decoded ->
                preparedGrids[key] = PreparedTerrainGrid.Decoded(decoded)
            }
        }
    }
    /** Samples mesh ground heights from [heightField]. */
    internal val meshSampler = TerrainMeshSampler(heightField)

    /**
     * Counts entries whether still encoded or already decoded.
     */
    internal val preparedTileCount: Int get() = preparedGrids.size

    /**
     * Unlike resetSurfaceCache, this keeps the mesh sampler's cache and the DEM closure memo.
     */
    internal fun beginFrame() {
        preparedGrids.clear()
        coordinatePrepared = false
    }

    /** Drops all prepared DEM tiles and the mesh sampler's cache. */
    internal fun resetSurfaceCache() {
        preparedGrids.clear()
        coordinatePrepared = false
        meshSampler.clearCache()
    }

    /** Prepares the shade and mesh DEM tiles selected by [surfaceKeys]. */
    internal fun prepareSurfaceTiles(surfaceKeys: List<SurfaceTileKey>, cameraZoom: Double) {
        coordinatePrepared = false
        // shadeDemKeys returns a mutable set, so the mesh keys are merged into it and shared tiles
        // collapse to one entry.
        val required = shadeDemKeys(surfaceKeys)
        required += meshDemKeys(surfaceKeys, cameraZoom)
        prepare(required)
    }

    /** Prepares only the draped-shade rasters. */
    internal fun prepareSurfaceShadeTiles(surfaceKeys: Collection<SurfaceTileKey>) {
        coordinatePrepared = false
        prepare(shadeDemKeys(surfaceKeys))
    }

    internal fun prepareCoordinates(
        lngs: DoubleArray,
        lats: DoubleArray,
        cameraZoom: Double,
        sourceZoomShift: Int,
        tileZoomBias: Int = 0,
        coordinateCount: Int = lngs.size,
    ) {
        // A count of zero is allowed; it yields no surface keys and prepares nothing.
        require(coordinateCount in 0..lngs.size && coordinateCount <= lats.size) {
            "terrain coordinate count $coordinateCount exceeds input capacity"
        }
        val zf = rasterTileZoom(cameraZoom, sourceZoomShift, tileZoomBias)
        val demZoom = heightField.demZoom(cameraZoom)
        // Skipping needs the same raster zoom, the same DEM zoom and the same coordinates,
        // compared element by element.
        if (coordinatePrepared && preparedCoordinateZf == zf &&
            preparedCoordinateDemZoom == demZoom &&
            preparedCoordinatesMatch(lngs, lats, coordinateCount)
        ) return
        val surfaceKeys = linkedSetOf<SurfaceTileKey>()
        // Each coordinate maps to its surface tile at zf; the linked set keeps first-seen order
        // and drops repeats.
        for (i in 0 until coordinateCount) {
            // Clamp to the Web Mercator latitude limit.
            val tile = tileFor(lngs[i], lats[i].coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG), zf)
            surfaceKeys += SurfaceTileKey(zf, tile.first, tile.second)
        }
        val required = meshDemKeys(surfaceKeys, cameraZoom)
        // A missing tile clears every prepared tile, including ones from an earlier
        // prepareSurfaceTiles call, so that only this coordinate set's tiles remain.
        if (required.any { it !in preparedGrids }) {
            beginFrame()
            prepare(required)
        }
        // Recorded even when nothing was missing, so an identical next call returns early.
        rememberPreparedCoordinates(lngs, lats, coordinateCount, zf, demZoom)
    }

    internal fun meshGroundZInto(
        lngs: DoubleArray,
        lats: DoubleArray,
        cameraZoom: Double,
        sourceZoomShift: Int,
        tileZoomBias: Int = 0,
        output: DoubleArray,
        coordinateCount: Int = lngs.size,
    ) {
        require(coordinateCount in 0..lngs.size && coordinateCount <= lats.size) {
            "terrain coordinate count $coordinateCount exceeds input capacity"
        }
        require(output.size >= coordinateCount) { "terrain mesh output needs $coordinateCount values, got ${output.size}" }
        // Ensures the sampler's height field reads only prepared tiles and does not throw.
        prepareCoordinates(lngs, lats, cameraZoom, sourceZoomShift, tileZoomBias, coordinateCount)
        meshSampler.meshGroundZInto(
            lngs,
            lats,
            cameraZoom,
            sourceZoomShift,
            tileZoomBias,
            output,
            coordinateCount,
        )
    }

    /**
     * Binds the zoom shift and bias; every call goes through meshGroundZInto and so re-runs
     * coordinate preparation.
     */
    internal fun meshGroundSampler(sourceZoomShift: Int, tileZoomBias: Int = 0): GroundSampler =
        object : GroundSampler {
            // Allocates a fresh output array on each call and samples all of lngs.
            override fun worldZ(lngs: DoubleArray, lats: DoubleArray, zoom: Double): DoubleArray =
                DoubleArray(lngs.size).also { worldZInto(lngs, lats, zoom, it) }

            override fun worldZInto(
                lngs: DoubleArray,
                lats: DoubleArray,
                zoom: Double,
                output: DoubleArray,
            ) {
                meshGroundZInto(lngs, lats, zoom, sourceZoomShift, tileZoomBias, output)
            }

            override fun worldZInto(
                lngs: DoubleArray,
                lats: DoubleArray,
                zoom: Double,
                output: DoubleArray,
                coordinateCount: Int,
            ) {
                meshGroundZInto(
                    lngs,
                    lats,
                    zoom,
                    sourceZoomShift,
                    tileZoomBias,
                    output,
                    coordinateCount,
                )
            }
        }

    /**
     * Samples the height field directly instead of the mesh sampler, over the full arrays.
     */
    internal fun rawGroundZ(
        lngs: DoubleArray,
        lats: DoubleArray,
        cameraZoom: Double,
        sourceZoomShift: Int,
        tileZoomBias: Int = 0,
    ): DoubleArray {
        prepareCoordinates(lngs, lats, cameraZoom, sourceZoomShift, tileZoomBias)
        return heightField.worldZ(lngs, lats, cameraZoom)
    }

    /**
     * Maps surface tiles to the DEM tiles at the mesh DEM zoom, reusing memoized closures.
     */
    private fun meshDemKeys(surfaceKeys: Collection<SurfaceTileKey>, cameraZoom: Double): LinkedHashSet<SurfaceTileKey> {
        val required = linkedSetOf<SurfaceTileKey>()
        val meshDemZoom = heightField.demZoom(cameraZoom)
        for (key in surfaceKeys.distinct()) {
            val memoKey = MeshDemClosureKey(key, meshDemZoom)
            // Removing and re-inserting moves the entry to the end, so the map's first key is
            // always the least recently used.
            val tileKeys = meshDemKeysByTile.remove(memoKey) ?: computeMeshDemKeys(key, meshDemZoom)
            meshDemKeysByTile[memoKey] = tileKeys
            // Evict least recently used entries beyond 4096.
            while (meshDemKeysByTile.size > TERRAIN_MESH_DEM_CLOSURE_CACHE_TILES) {
                meshDemKeysByTile.remove(meshDemKeysByTile.keys.first())
            }
            required += tileKeys
        }
        return required
    }

    /**
     * Collects the DEM tiles at [meshDemZoom] touched by every vertex of [key]'s full-resolution grid
     * template.
     */
    private fun computeMeshDemKeys(key: SurfaceTileKey, meshDemZoom: Int): List<SurfaceTileKey> {
        val required = linkedSetOf<SurfaceTileKey>()
        // uv holds interleaved u,v pairs given as fractions of one tile.
        val grid = terrainGridTemplate(TERRAIN_GRID_SEGMENTS)
        val world = worldSize(key.z)
        // Tile edge in world units; for example, z=2 gives world/4.
        val tileSize = world / (1 shl key.z)
        for (i in grid.uv.indices step 2) {
            val worldX = (key.x + grid.uv[i]) * tileSize
            val worldY = (key.y + grid.uv[i + 1]) * tileSize
            // Linear in x; worldX = world/2 gives longitude 0.
            val lng = worldX / world * 360.0 - 180.0
            val lat = mercatorLatitude(worldY, world)
            // Vertices near tile edges can fall in neighbouring DEM tiles, so a single surface
            // tile may need several.
            val demTile = tileFor(lng, lat, meshDemZoom)
            required += SurfaceTileKey(meshDemZoom, demTile.first, demTile.second)
        }
        return required.toList()
    }

    private fun shadeDemKeys(surfaceKeys: Collection<SurfaceTileKey>): LinkedHashSet<SurfaceTileKey> {
        // The covering DEM for a surface tile is its ancestor at min(surface zoom, source max zoom).
        val required = linkedSetOf<SurfaceTileKey>()
        for (key in surfaceKeys.distinct()) {
            // Example: a surface tile (14, 8000, 5000) with maxZoom 12 gives a shift of 2 and the
            // DEM tile (12, 2000, 1250); when the surface zoom is at or below maxZoom the shift is
            // 0 and the key is unchanged.
            val demZoom = minOf(key.z, spec.maxZoom)
            val shift = key.z - demZoom
            required += SurfaceTileKey(demZoom, key.x shr shift, key.y shr shift)
        }
        return required
    }

    private fun rememberPreparedCoordinates(
        lngs: DoubleArray,
        lats: DoubleArray,
        coordinateCount: Int,
        zf: Int,
        demZoom: Int,
    ) {
        // The buffers only grow; preparedCoordinateCount marks how much of each is valid.
        if (preparedCoordinateLngs.size < coordinateCount) {
            preparedCoordinateLngs = DoubleArray(coordinateCount)
            preparedCoordinateLats = DoubleArray(coordinateCount)
        }
        lngs.copyInto(preparedCoordinateLngs, endIndex = coordinateCount)
        lats.copyInto(preparedCoordinateLats, endIndex = coordinateCount)
        preparedCoordinateCount = coordinateCount
        preparedCoordinateZf = zf
        preparedCoordinateDemZoom = demZoom
        coordinatePrepared = true
    }

    private fun preparedCoordinatesMatch(
        lngs: DoubleArray,
        lats: DoubleArray,
        coordinateCount: Int,
    ): Boolean {
        // A different count never matches, even if one set is a prefix of the other.
        if (preparedCoordinateCount != coordinateCount) return false
        for (i in 0 until coordinateCount) {
            if (preparedCoordinateLngs[i] != lngs[i] || preparedCoordinateLats[i] != lats[i]) return false
        }
        return true
    }

    private fun prepare(required: Set<SurfaceTileKey>) {
        // Entries are collected apart from preparedGrids and added in the order of the required
        // set.
        val additions = linkedMapOf<SurfaceTileKey, PreparedTerrainGrid>()
        for (key in required) {
            if (key in preparedGrids) continue
            // Reusing the height field's grid avoids a byte lookup and a second decode.
            val prepared = if (heightField.hasCachedGrid(key.z, key.x, key.y)) {
                // Reuse the grid the height field already holds decoded.
                PreparedTerrainGrid.Decoded(heightField.peekCachedGrid(key.z, key.x, key.y))
            } else {
                // Missing bytes become an empty decoded tile; present bytes are decoded lazily.
                val bytes = residentTiles.optionalTerrainBytes(spec.tileSource, key)
                // A null grid represents a tile with no data instead of a failure to prepare it.
                if (bytes == null) PreparedTerrainGrid.Decoded(null) else PreparedTerrainGrid.Encoded(bytes)
            }
            additions[key] = prepared
        }
        preparedGrids.putAll(additions)
    }

    private fun loadGrid(bytes: ByteArray): HeightGrid? = try {
        decodeGrid(bytes, spec.encoding)
    } catch (error: ImageTooLargeException) {
        // Size and asset errors propagate; any other decode failure reads as an absent tile.
        throw error
    } catch (error: InvalidAssetException) {
        throw error
    } catch (error: IllegalArgumentException) {
        // Wraps the argument failure as an asset error and keeps the cause.
        throw InvalidAssetException("terrain tile is not a decodable image", error)
    } catch (_: Exception) {
        // The loader stores this null as Decoded(null), so the tile reads as absent from then on.
        null
    }
}
