/*
 * Turns DEM heights from a HeightField into terrain mesh vertices, per-tile hillshade images and
 * ground heights for arbitrary points. Every tile's template vertices are converted to
 * longitude/latitude once, sampled, exaggerated and kept in a small least-recently-used list keyed
 * by tile zoom, x, y and DEM zoom. writeTileVertices and meshGroundZInto both read that cache and
 * divide metre heights by a latitude scale, so z uses the same world units as x and y at the
 * current camera zoom. meshGroundZInto reuses mutable scratch arrays kept between calls, while
 * shadeImage samples one DEM tile directly without the cache.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.render.math.EARTH_CIRCUMFERENCE_M
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.heightfield.HeightField
import com.mineto.ta.shared.render.math.tiles.rasterTileZoom
import com.mineto.ta.shared.render.math.worldSize
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import kotlin.math.sqrt
import kotlin.math.tan

/** Caches and samples DEM heights for terrain mesh tiles. */
internal class TerrainMeshSampler(private val heightField: HeightField) {
    /**
     * Kept in use order: a hit is moved to the end and index 0, the oldest, is evicted once the
     * size passes TERRAIN_HEIGHT_CACHE_TILES; lookups are a linear scan.
     */
    private val heightGrids = ArrayList<TerrainHeightEntry>()

    private val sampleTemplate = terrainGridTemplate(TERRAIN_GRID_SEGMENTS)
    /**
     * Per-point scratch arrays, grown but never shrunk by ensureSampleCapacity; their contents
     * only mean something during one meshGroundZInto call.
     */
    private var sampleWorldX = DoubleArray(0)
    private var sampleWorldY = DoubleArray(0)
    private var sampleTileX = IntArray(0)
    private var sampleTileY = IntArray(0)
    private var uniqueTileKeys = LongArray(0)
    /**
     * One height per template vertex, already in world units for the current camera zoom;
     * overwritten for each unique tile in meshGroundZInto.
     */
    private val sampleGridZ = DoubleArray(sampleTemplate.uv.size / 2)

    internal fun clearCache() {
        heightGrids.clear()
    }

    /**
     * Every triangle index gets its own float group because vertices are not shared between
     * triangles.
     */
    internal fun tileVertices(
        cameraZoom: Double,
        zf: Int,
        rawX: Int,
        y: Int,
    ): FloatArray = FloatArray(sampleTemplate.triangleIndices.size * SURFACE_FLOATS_PER_VERTEX).also {
        writeTileVertices(cameraZoom, zf, rawX, y, it, 0)
    }

    /**
     * Writes x, y, z, u, v per triangle index from offset and returns the index just past the last
     * float, so several tiles can be packed into one buffer. Heights come from the wrapped column
     * wx, but x uses rawX, so e.g. zf=2, rawX=5 reads tile 1 and places it one world width to the
     * right.
     */
    internal fun writeTileVertices(
        cameraZoom: Double,
        zf: Int,
        rawX: Int,
        y: Int,
        output: FloatArray,
        offset: Int,
    ): Int {
        val template = terrainGridTemplate(TERRAIN_GRID_SEGMENTS)
        val n = 1 shl zf
        val W = worldSize(cameraZoom)
        val tileWorld = W / n
        val wx = rawX.mod(n)
        val demZoom = heightField.demZoom(cameraZoom)
        val tile = tileHeightEntry(zf, wx, y, demZoom)
        val requiredFloats = template.triangleIndices.size * SURFACE_FLOATS_PER_VERTEX
        require(offset >= 0 && offset <= output.size - requiredFloats) {
            "terrain tile needs $requiredFloats floats at offset $offset, capacity=${output.size}"
        }
        var out = offset
        for (ti in template.triangleIndices) {
            val u = template.uv[ti * 2]
            val v = template.uv[ti * 2 + 1]
            // Convert a metre offset into mercator units at the vertex latitude.
            val pxPerMeter = tile.latitudeDenominatorsM[ti] / W
            // With W=512 at the equator the denominator divided by W is about 78271 m per world
            // unit, so a 782 m height becomes about 0.01.
            val ez = tile.exaggeratedHeightsM[ti] / pxPerMeter
            output[out++] = ((rawX + u) * tileWorld).toFloat()
            output[out++] = ((y + v) * tileWorld).toFloat()
            output[out++] = ez.toFloat()
            output[out++] = u.toFloat()
            output[out++] = v.toFloat()
        }
        return out
    }

    /** Baked per-pixel hillshade of one tile: lit cosine of the elevation
     *  gradient against a fixed light direction, sampled on a grid of at most
     *  128 cells per side and resized to the requested image size. */
    internal fun shadeImage(zf: Int, x: Int, y: Int, width: Int, height: Int): FloatArray {
        // Images smaller than TERRAIN_SHADE_RES per side are sampled at their own size.
        val gridW = minOf(TERRAIN_SHADE_RES, width)
        val gridH = minOf(TERRAIN_SHADE_RES, height)
        require(gridW >= 2 && gridH >= 2) { "hillshade requires an image at least 2x2" }
        val n = 1 shl zf
        // Cell-centre longitudes and latitudes of the sample grid.
        val gridLng = DoubleArray(gridW)
        val gridLat = DoubleArray(gridH)
        // Inverse Web Mercator: longitude is linear in x, latitude is atan(sinh(π(1−2·norm))), so
        // norm 0.5 gives 0°.
        for (gx in 0 until gridW) gridLng[gx] = (x + (gx + 0.5) / gridW) / n * 360.0 - 180.0
        for (gy in 0 until gridH) {
            val norm = (y + (gy + 0.5) / gridH) / n
            gridLat[gy] = Math.atan(Math.sinh(Math.PI * (1 - 2 * norm))) * 180.0 / Math.PI
        }
        // Sample the single DEM tile covering this tile, at this tile's zoom
        // or the height field's maximum zoom, whichever is lower.
        val demZoom = min(zf, heightField.maxZoom)
        // The shift maps this tile to its ancestor at demZoom, e.g. zf=14 with maxZoom 12 gives
        // shift 2 and x 1000 becomes 250.
        val demShift = zf - demZoom
        val heights = heightField.sampleSingleTileGridM(
            gridLng,
            gridLat,
            demZoom,
            x shr demShift,
            y shr demShift,
        )
        // Exaggerated in place, the same factor tileHeightEntry applies to mesh heights.
        for (index in heights.indices) heights[index] *= heightField.exaggeration
        // Shade = 0.45 + 0.55·max(dot, 0), clamped to [0, 1.15].
        val shade = FloatArray(heights.size)
        val (sunX, sunY, sunZ) = TERRAIN_SHADE_LIGHT_DIR
        for (gy in 0 until gridH) {
            for (gx in 0 until gridW) {
                val i = gy * gridW + gx
                // One-sided differences at grid edges and central differences inside, which is why
                // at least two cells per side are required.
                val ddx =
                    if (gx == 0) {
                        heights[i + 1] - heights[i]
                    } else if (gx == gridW - 1) {
                        heights[i] - heights[i - 1]
                    } else {
                        (heights[i + 1] - heights[i - 1]) / 2
                    }
                val ddy =
                    if (gy == 0) {
                        heights[i + gridW] - heights[i]
                    } else if (gy == gridH - 1) {
                        heights[i] - heights[i - gridW]
                    } else {
                        (heights[i + gridW] - heights[i - gridW]) / 2
                    }
                val cellMeters =
                    EARTH_CIRCUMFERENCE_M * cos(toRadians(gridLat[gy])) / (n * gridW)
                // Widths above 500 m are treated as 500 m, steepening slopes on coarse tiles; the
                // 1e-6 floor avoids dividing by zero near the poles.
                val denom = max(min(cellMeters, 500.0), 1e-6)
                val nx = ddx / denom
                // Cell height is capped the same way.
                val denomY = max(min(cellMeters * gridW / gridH, 500.0), 1e-6)
                val ny = ddy / denomY
                val inv = 1.0 / sqrt(nx * nx + ny * ny + 1.0)
                // Flat ground (nx=ny=0) gives dot=1 and shade 1.0; slopes facing away give dot≤0
                // and only the ambient term.
                val dot = (nx * sunX + ny * sunY - sunZ) * inv / -sunZ
                shade[i] = (TERRAIN_SHADE_AMBIENT + 0.55 * max(dot, 0.0))
                    .coerceIn(0.0, TERRAIN_SHADE_HIGHLIGHT_CAP)
                    .toFloat()
            }
        }
        // No resampling is needed when the grid already matches the image.
        if (gridW == width && gridH == height) return shade
        return resizeBilinear(shade, gridW, gridH, width, height)
    }

    /**
     * Vectorized, cached DEM height sampling at the rendered terrain mesh.
     *
     * Computes coordinate conversion constants once and reuses scratch arrays
     * for the batch, then buckets points by tile and reads the tile-keyed grid
     * cache. Each point is interpolated on the mesh triangle it falls in.
     */
    internal fun meshGroundZ(
        lngs: DoubleArray,
        lats: DoubleArray,
        cameraZoom: Double,
        sourceZoomShift: Int,
        tileZoomBias: Int = 0,
    ): DoubleArray =
        DoubleArray(lngs.size).also { out ->
            meshGroundZInto(lngs, lats, cameraZoom, sourceZoomShift, tileZoomBias, out)
        }

    /**
     * Only the first coordinateCount inputs and outputs are used. Points are projected and
     * assigned to tiles, tiles are deduplicated, then each tile fills sampleGridZ once and
     * interpolates its own points, costing points × unique tiles.
     */
    internal fun meshGroundZInto(
        lngs: DoubleArray,
        lats: DoubleArray,
        cameraZoom: Double,
        sourceZoomShift: Int,
        tileZoomBias: Int = 0,
        output: DoubleArray,
        coordinateCount: Int = lngs.size,
    ) {
        require(coordinateCount >= 0 && coordinateCount <= lngs.size && coordinateCount <= lats.size) {
            "terrain coordinate count $coordinateCount exceeds input capacity"
        }
        require(output.size >= coordinateCount) {
            "terrain mesh output needs $coordinateCount values, got ${output.size}"
        }
        ensureSampleCapacity(coordinateCount)
        val zf = rasterTileZoom(cameraZoom, sourceZoomShift, tileZoomBias)
        val n = 1 shl zf
        val W = worldSize(cameraZoom)
        val tworld = W / n
        val demZoom = heightField.demZoom(cameraZoom)
        for (i in 0 until coordinateCount) {
            val wxRaw = (lngs[i] + 180.0) / 360.0 * W
            val wxMod = wxRaw % W
            // Kotlin % keeps the dividend's sign, so a negative remainder gets W added: longitude
            // −190 gives W·350/360.
            sampleWorldX[i] = if (wxMod != 0.0 && sign(wxMod) != sign(W)) wxMod + W else wxMod
            // Latitude is clamped so tan stays finite before the forward Mercator projection.
            val latC = lats[i].coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG)
            val rLat = toRadians(latC)
            val y = (1 - ln(tan(PI / 4 + rLat / 2)) / PI) / 2 * W
            sampleWorldY[i] = y
            // Clamping keeps points on the far edge, such as x equal to W, in the last tile.
            sampleTileX[i] = floor(sampleWorldX[i] / tworld).toInt().coerceIn(0, n - 1)
            sampleTileY[i] = floor(sampleWorldY[i] / tworld).toInt().coerceIn(0, n - 1)
        }

        var uniqueCount = 0
        for (i in 0 until coordinateCount) {
            // Packs x into the high 32 bits and y into the low; masking stops y's sign bits from
            // spreading into x.
            val key = (sampleTileX[i].toLong() shl 32) or (sampleTileY[i].toLong() and 0xFFFFFFFFL)
            var duplicate = false
            for (j in 0 until uniqueCount) {
                if (uniqueTileKeys[j] == key) {
                    duplicate = true
                    break
                }
            }
            if (!duplicate) uniqueTileKeys[uniqueCount++] = key
        }

        for (uniqueIndex in 0 until uniqueCount) {
            val key = uniqueTileKeys[uniqueIndex]
            val tx = (key shr 32).toInt()
            // toInt keeps only the low 32 bits, which hold y.
            val ty = key.toInt()
            val canonicalVertices = sampleTemplate.uv.size / 2
            val tile = tileHeightEntry(zf, tx, ty, demZoom)
            for (v in 0 until canonicalVertices) {
                val latitudeDenominator = tile.latitudeDenominatorsM[v]
                // The same scaling as writeTileVertices, so sampled ground matches the mesh
                // vertices' z.
                sampleGridZ[v] = tile.exaggeratedHeightsM[v] / (latitudeDenominator / W)
            }

            for (i in 0 until coordinateCount) {
                if (sampleTileX[i] != tx || sampleTileY[i] != ty) continue
                val u = (sampleWorldX[i] / tworld - tx).coerceIn(0.0, 1.0) * TERRAIN_GRID_SEGMENTS
                val v = (sampleWorldY[i] / tworld - ty).coerceIn(0.0, 1.0) * TERRAIN_GRID_SEGMENTS
                // At the right or bottom edge u equals the segment count; capping uses the last
                // cell with fu=1.
                val gx = u.toInt().coerceAtMost(TERRAIN_GRID_SEGMENTS - 1)
                val gy = v.toInt().coerceAtMost(TERRAIN_GRID_SEGMENTS - 1)
                val fu = u - gx
                val fv = v - gy
                val stride = TERRAIN_GRID_SEGMENTS + 1
                // Indexing assumes template vertices are laid out row by row,
                // TERRAIN_GRID_SEGMENTS+1 per row.
                val i00 = gy * stride + gx
                val h00 = sampleGridZ[i00]
                val h10 = sampleGridZ[i00 + 1]
                val h01 = sampleGridZ[i00 + stride]
                val h11 = sampleGridZ[i00 + stride + 1]
                output[i] =
                    if (fu + fv <= 1) {
                        h00 + fu * (h10 - h00) + fv * (h01 - h00)
                    } else {
                        h11 + (1 - fu) * (h01 - h11) + (1 - fv) * (h10 - h11)
                    }
            }
        }
    }

    private fun ensureSampleCapacity(required: Int) {
        if (required <= sampleWorldX.size) return
        // Doubles from at least 1, e.g. 0 with 5 required goes 1, 2, 4, 8; past Int.MAX_VALUE/2 it
        // jumps straight to required to avoid overflow.
        var newCapacity = maxOf(1, sampleWorldX.size)
        while (newCapacity < required) {
            newCapacity = if (newCapacity > Int.MAX_VALUE / 2) required else newCapacity * 2
        }
        // copyOf keeps existing values, and all five arrays stay the same length.
        sampleWorldX = sampleWorldX.copyOf(newCapacity)
        sampleWorldY = sampleWorldY.copyOf(newCapacity)
        sampleTileX = sampleTileX.copyOf(newCapacity)
        sampleTileY = sampleTileY.copyOf(newCapacity)
        uniqueTileKeys = uniqueTileKeys.copyOf(newCapacity)
    }
    private fun tileHeightEntry(
        zf: Int,
        x: Int,
        y: Int,
        demZoom: Int,
    ): TerrainHeightEntry {
        for (i in heightGrids.indices) {
            val entry = heightGrids[i]
            if (entry.zf == zf && entry.x == x && entry.y == y && entry.demZ == demZoom) {
                if (i != heightGrids.lastIndex) {
                    heightGrids.removeAt(i)
                    heightGrids.add(entry)
                }
                return entry
            }
        }

        val template = sampleTemplate
        val vertexCount = template.uv.size / 2
        val vertexLngs = DoubleArray(vertexCount)
        val vertexLats = DoubleArray(vertexCount)
        // Vertex positions are computed in the world at zoom zf, not the camera zoom, so an entry
        // stays valid while the camera zooms within the same zf and DEM zoom.
        val canonicalWorld = worldSize(zf.toDouble())
        val canonicalTileWorld = canonicalWorld / (1 shl zf)
        for (v in 0 until vertexCount) {
            val u = template.uv[v * 2]
            val dv = template.uv[v * 2 + 1]
            val worldX = (x + u) * canonicalTileWorld
            val worldY = (y + dv) * canonicalTileWorld
            vertexLngs[v] = worldX / canonicalWorld * 360.0 - 180.0
            vertexLats[v] = mercatorLatitude(worldY, canonicalWorld)
        }
        val heights = heightField.sampleM(vertexLngs, vertexLats, demZoom)
        val exaggerationZ = heightField.exaggeration.toFloat()
        val entry =
            TerrainHeightEntry(
                zf,
                x,
                y,
                demZoom,
                FloatArray(heights.size) { heights[it].toFloat() * exaggerationZ },
                DoubleArray(vertexLats.size) { EARTH_CIRCUMFERENCE_M * cos(toRadians(vertexLats[it])) },
            )
        heightGrids.add(entry)

        // Evicts the least recently used entry.
        if (heightGrids.size > TERRAIN_HEIGHT_CACHE_TILES) {
            heightGrids.removeAt(0)
        }
        return entry
    }
}
