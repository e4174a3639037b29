/*
 * Groups label coordinates into raster tiles at one zoom and returns the label indices that fall
 * in the camera's visible tiles. The grouping is cached in the private fields and rebuilt only
 * when the zoom or either coordinate array changes. Each `selection` call then builds two sorted
 * index arrays from that map: one for the visible tiles and one for the padded tile set.
 * `rebuildCount` counts the rebuilds.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.TILE_SIZE
import com.mineto.ta.shared.render.math.lnglatToWorldMany
import com.mineto.ta.shared.render.math.tiles.visibleTileKeys
import kotlin.math.floor

internal class LabelTerrainGateIndex {
    /**
     * -1 makes the first `selection` call with any non-negative zoom rebuild.
     */
    private var indexedZoom = -1
    private var indexedLongitudes = doubleArrayOf()
    private var indexedLatitudes = doubleArrayOf()
    private var indicesByTile: Map<Long, IntArray> = emptyMap()
    internal var rebuildCount = 0
        private set

    /** Convenience for callers that need only the terrain-match set. */
    fun eligibleIndices(
        camera: Camera,
        rasterZoom: Int,
        lngs: DoubleArray,
        lats: DoubleArray,
    ): IntArray = selection(camera, rasterZoom, lngs, lats).terrainIndices

    fun selection(
        camera: Camera,
        rasterZoom: Int,
        lngs: DoubleArray,
        lats: DoubleArray,
    ): LabelTerrainSelection {
        require(lngs.size == lats.size) { "lngs and lats must have the same size" }
        // The arrays are compared by content, which costs O(n) on every call. The compare is
        // against copies, so a caller that edits its arrays in place still triggers a rebuild.
        if (rasterZoom != indexedZoom ||
            !lngs.contentEquals(indexedLongitudes) ||
            !lats.contentEquals(indexedLatitudes)
        ) {
            rebuild(rasterZoom, lngs, lats)
        }

        val visibleTiles = visibleTileKeys(camera, rasterZoom)
        val tileKeys = visibleTiles
            .mapTo(LinkedHashSet()) { (x, y) -> labelTerrainTileKey(x, y) }
        return LabelTerrainSelection(
            terrainIndices = indicesForTiles(tileKeys),
            candidateIndices = indicesForTiles(paddedLabelTileKeys(visibleTiles, 1 shl rasterZoom)),
        )
    }

    private fun rebuild(rasterZoom: Int, lngs: DoubleArray, lats: DoubleArray) {
        val nTiles = 1 shl rasterZoom
        val (worldXs, worldYs) = lnglatToWorldMany(lngs, lats, rasterZoom)
        val staged = LinkedHashMap<Long, MutableList<Int>>()
        for (index in lngs.indices) {
            val rawTileX = floor(worldXs[index] / TILE_SIZE).toInt()
            // Wrap tile X around the antimeridian into [0, nTiles).
            val tileX = ((rawTileX % nTiles) + nTiles) % nTiles
            // Y does not wrap, so it is clamped to the edge rows instead.
            val tileY = floor(worldYs[index] / TILE_SIZE).toInt()
                .coerceIn(0, nTiles - 1)
            staged.getOrPut(labelTerrainTileKey(tileX, tileY)) { mutableListOf() }.add(index)
        }

        indexedZoom = rasterZoom
        indexedLongitudes = lngs.copyOf()
        indexedLatitudes = lats.copyOf()
        // Each bucket lists its indices in ascending order, because the loop visits them in order.
        indicesByTile = staged.mapValues { (_, indices) -> indices.toIntArray() }
        rebuildCount++
    }

    /**
     * The first pass sizes the array exactly and the second copies each tile's bucket. Tiles
     * without labels add nothing. Each index sits in only one bucket, so distinct keys never
     * produce duplicates.
     */
    private fun indicesForTiles(tileKeys: Set<Long>): IntArray {
        var total = 0
        for (tileKey in tileKeys) total += indicesByTile[tileKey]?.size ?: 0
        val indices = IntArray(total)
        var writeOffset = 0
        for (tileKey in tileKeys) {
            val tileIndices = indicesByTile[tileKey] ?: continue
            tileIndices.copyInto(indices, writeOffset)
            writeOffset += tileIndices.size
        }
        check(writeOffset == indices.size)
        // Buckets from different tiles interleave, so the combined array has to be sorted at the
        // end.
        indices.sort()
        return indices
    }
}
