package com.mineto.ta.shared.render.math.heightfield

import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.render.math.EARTH_CIRCUMFERENCE_M
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.TILE_SIZE
import com.mineto.ta.shared.render.math.worldSize
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.sign
import kotlin.math.tan

/** Maximum number of decoded DEM tiles kept in the LRU cache. */
const val DECODED_CACHE_TILES = 64

/**
 * Queries elevation and converts meters to Mercator world-Z units. [gridProvider] supplies the
 * decoded DEM tile for (z, x, y), or null where there is no coverage.
 *
 * Vertical scale: exag × (Mercator world-px per ground meter) at the objects' latitude and the
 * camera's zoom. A feature's extruded height in world units is
 * `heightM · exag / (C_e · cos(lat) / worldSize(zoom))`, where C_e is the equatorial
 * circumference in meters.
 */
class HeightField(
    internal val maxZoom: Int,
    internal val exaggeration: Double,
    private val gridProvider: (z: Int, x: Int, y: Int) -> HeightGrid?,
) {
    /** Decoded DEM tiles keyed [z,x,y]; a null value caches a "no coverage" tile. */
    private val grids = LinkedHashMap<Triple<Int, Int, Int>, HeightGrid?>()

    /** True only if a requested DEM tile has already been decoded (or cached as an empty tile). */
    internal fun hasCachedGrid(z: Int, x: Int, y: Int): Boolean = grids.containsKey(Triple(z, x, y))

    /** Returns only an already-decoded DEM tile; absent means not in the hot LRU. */
    internal fun peekCachedGrid(z: Int, x: Int, y: Int): HeightGrid? = grids[Triple(z, x, y)]

    /** The DEM zoom used for a given camera zoom: a floor of the camera zoom, capped by
     *  [maxZoom] and never below 0. */
    fun demZoom(cameraZoom: Double): Int = minOf(cameraZoom.toInt(), maxZoom).coerceAtLeast(0)

    /**
     * Cache lookup with LRU order: a hit is removed and reinserted so it moves to the end of
     * insertion order, and eviction drops from the front.
     */
    private fun grid(z: Int, x: Int, y: Int): HeightGrid? {
        val key = Triple(z, x, y)
        // Tests the key rather than the value, since a cached null means "no coverage" and must
        // not call the provider again.
        if (key in grids) {
            val value = grids.remove(key)
            grids[key] = value
            return value
        }
        return gridProvider(z, x, y).also {
            grids[key] = it
            // Evicts the least recently used tiles until at most DECODED_CACHE_TILES remain.
            while (grids.size > DECODED_CACHE_TILES) {
                grids.remove(grids.keys.first())
            }
        }
    }

    /**
     * Meters per DEM sample at (lngs, lats, demZ), 0 where no coverage. Output length is
     * lngs.size.
     */
    fun sampleM(lngs: DoubleArray, lats: DoubleArray, demZ: Int): DoubleArray {
        require(lngs.size == lats.size) { "lngs and lats must have the same size" }
        val out = DoubleArray(lngs.size)
        val n = 1 shl demZ
        val ws = worldSize(demZ)
        val ts = TILE_SIZE
        val x = DoubleArray(lngs.size)
        val y = DoubleArray(lngs.size)
        val tx = IntArray(lngs.size)
        val ty = IntArray(lngs.size)
        for (i in lngs.indices) {
            val fx = (lngs[i] + 180.0) / 360.0 * ws % ws
            // Kotlin's % keeps the dividend's sign, so a longitude below -180 gives a negative
            // remainder that is shifted back by ws; -190° gives -ws/36, which becomes 35·ws/36.
            x[i] = if (fx != 0.0 && fx.sign != ws.sign) fx + ws else fx // into [0,ws)
            // Clamped to the Web Mercator latitude limit so tan and 1/cos stay finite and y stays
            // within [0, ws].
            val lat = lats[i].coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG)
            val rad = lat.toRadians()
            val mercY = ln(tan(rad) + 1.0 / cos(rad))
            y[i] = (1.0 - mercY / PI) * 0.5 * ws
            // Tiles are 512 world px wide; the clamp keeps points on the far edge, such as y = ws
            // at the southern limit, on the last tile.
            tx[i] = floor(x[i] / ts).toInt().coerceIn(0, n - 1)
            ty[i] = floor(y[i] / ts).toInt().coerceIn(0, n - 1)
        }
        // Each distinct tile is fetched once, in first-seen order, and then fills only its own
        // samples.
        for ((kx, ky) in lngs.indices.mapTo(LinkedHashSet()) { tx[it] to ty[it] }) {
            // Samples in a tile without coverage keep 0.
            val g = grid(demZ, kx, ky) ?: continue
            val h = g.height; val w = g.width
            for (i in lngs.indices) {
                if (tx[i] != kx || ty[i] != ky) continue
                // The -0.5 places samples at pixel centers; the clamp makes the outer half pixel
                // hold the edge value. With w = 256, the tile's left edge gives -0.5, clamped to
                // 0.
                val fx = ((x[i] - kx * ts) / ts * w - 0.5).coerceIn(0.0, w - 1.0)
                val fy = ((y[i] - ky * ts) / ts * h - 0.5).coerceIn(0.0, h - 1.0)
                val x0 = floor(fx).toInt(); val y0 = floor(fy).toInt()
                // At the last row or column the neighbour is the sample itself, and its weight
                // there is 0.
                val x1 = (x0 + 1).coerceAtMost(w - 1); val y1 = (y0 + 1).coerceAtMost(h - 1)
                val wx = fx - x0; val wy = fy - y0
                val top = g[y0, x0] * (1 - wx) + g[y0, x1] * wx
                val bot = g[y1, x0] * (1 - wx) + g[y1, x1] * wx
                out[i] = top * (1 - wy) + bot * wy
            }
        }
        return out
    }

    /**
     * Bilinear height samples for one DEM tile and an explicit grid. [lngs] and [lats] are ordered
     * sample columns and rows; the result is row-major. Every sample must resolve inside tile
     * ([tileX], [tileY]).
     */
    internal fun sampleSingleTileGridM(
        lngs: DoubleArray,
        lats: DoubleArray,
        demZ: Int,
        tileX: Int,
        tileY: Int,
    ): DoubleArray {
        val out = DoubleArray(lngs.size * lats.size)
        val grid = grid(demZ, tileX, tileY) ?: return out
        val n = 1 shl demZ
        require(tileX in 0 until n && tileY in 0 until n) { "DEM tile ($tileX, $tileY) is outside zoom $demZ" }

        val ws = worldSize(demZ)
        val ts = TILE_SIZE
        val fxByColumn = DoubleArray(lngs.size)
        for (column in lngs.indices) {
            val rawLongitudePx = (lngs[column] + 180.0) / 360.0 * ws % ws
            val longitudePx = if (rawLongitudePx != 0.0 && rawLongitudePx.sign != ws.sign) {
                rawLongitudePx + ws
            } else {
                rawLongitudePx
            }
            val actualTileX = floor(longitudePx / ts).toInt().coerceIn(0, n - 1)
            // Every column, like every row below, must fall in the requested tile, since one grid
            // serves the whole result.
            require(actualTileX == tileX) { "longitude grid leaves DEM tile x=$tileX at column $column" }
            fxByColumn[column] = ((longitudePx - tileX * ts) / ts * grid.width - 0.5).coerceIn(0.0, grid.width - 1.0)
        }

        val fyByRow = DoubleArray(lats.size)
        for (row in lats.indices) {
            val boundedLatitude = lats[row].coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG)
            val radians = boundedLatitude.toRadians()
            val mercatorY = (1.0 - ln(tan(radians) + 1.0 / cos(radians)) / PI) * 0.5 * ws
            val actualTileY = floor(mercatorY / ts).toInt().coerceIn(0, n - 1)
            require(actualTileY == tileY) { "latitude grid leaves DEM tile y=$tileY at row $row" }
            fyByRow[row] = ((mercatorY - tileY * ts) / ts * grid.height - 0.5).coerceIn(0.0, grid.height - 1.0)
        }
        // Output index is row · lngs.size + column.
        for (row in lats.indices) {
            val fy = fyByRow[row]
            val y0 = floor(fy).toInt()
            val y1 = (y0 + 1).coerceAtMost(grid.height - 1)
            val wy = fy - y0
            for (column in lngs.indices) {
                val fx = fxByColumn[column]
                val x0 = floor(fx).toInt()
                val x1 = (x0 + 1).coerceAtMost(grid.width - 1)
                val wx = fx - x0
                val top = grid[y0, x0] * (1 - wx) + grid[y0, x1] * wx
                val bottom = grid[y1, x0] * (1 - wx) + grid[y1, x1] * wx
                out[row * lngs.size + column] = top * (1 - wy) + bottom * wy
            }
        }
        return out
    }

    /**
     * Extruded Mercator world-Z for samples at (lngs, lats) under a camera zoom; see class doc
     * for the vertical scale. [demZ] overrides the DEM zoom otherwise taken from [demZoom].
     */
    fun worldZ(lngs: DoubleArray, lats: DoubleArray, cameraZoom: Double, demZ: Int? = null): DoubleArray {
        val z = demZ ?: demZoom(cameraZoom)
        val heights = sampleM(lngs, lats, z)
        val out = DoubleArray(lngs.size)
        // Scale uses the camera zoom, not the DEM zoom, which only picks the source tiles.
        val ws = worldSize(cameraZoom)
        for (i in lats.indices) {
            val lat = lats[i].coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG)
            // EARTH_CIRCUMFERENCE_M is C_e from the class doc. At 60° latitude cos = 0.5, so a
            // meter spans twice as many world px as at the equator.
            val metersPerWorldPx = EARTH_CIRCUMFERENCE_M * cos(lat.toRadians()) / ws
            out[i] = heights[i] * exaggeration / metersPerWorldPx
        }
        return out
    }
}
