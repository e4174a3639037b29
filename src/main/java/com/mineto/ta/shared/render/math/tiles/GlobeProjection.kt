package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Vec3
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/** Frustum planes and perspective parameters of a camera, used to cull globe tiles and to
 *  measure their projected size on screen. */
internal data class GlobeProjection(
    val eye: Vec3,
    val right: Vec3,
    val up: Vec3,
    val forward: Vec3,
    val focalY: Double,
    val viewport: Pair<Int, Int>,
    val planes: List<Plane>,
    val focalPx: Double
) {
    /**
     * Conservative visibility test: the tile is rejected if it lies fully outside any frustum
     * plane, or if no point of it faces the eye (tile's linear maximum along the eye vector
     * stays below 1).
     */
    fun tileVisible(tile: GlobeTile): Boolean {
        for (plane in planes) {
            // A tile whose maximum along the normal is within 1e-12 of the plane is kept, so
            // rounding does not cull tiles that touch a frustum edge.
            if (tileLinearMax(tile.z, tile.x, tile.y, plane.normal) - plane.eyeOffset < -1e-12) {
                return false
            }
        }
        // The bound sits just below 1 so tiles whose best point lies exactly on the horizon
        // survive rounding.
        return tileLinearMax(tile.z, tile.x, tile.y, eye) >= 0.999999999999
    }

    /** Screen-space area in pixels of the tile's 2x2 equal-angle patch grid projected with this
     *  projection. Returns +infinity if any grid point is at or behind the camera plane. */
    fun patchAreaPx(tile: GlobeTile): Double {
        val (west, east, south, north) = tileAngles(tile.z, tile.x, tile.y)
        val (w, h) = viewport
        val subdiv = 2
        // Cosine and sine of each row latitude are computed once and reused for every column.
        val rings = Array(subdiv + 1) { row ->
            val lat = south + (north - south) * row / subdiv
            cos(lat) to sin(lat)
        }
        // Points are stored column by column, so grid point (column, row) is at index column *
        // (subdiv + 1) + row.
        val projected = ArrayList<Pair<Double, Double>>()
        for (colIndex in 0..subdiv) {
            val lon = west + (east - west) * colIndex / subdiv
            val clon = cos(lon)
            val slon = sin(lon)
            for ((cl, sl) in rings) {
                val delta = Vec3(cl * clon - eye.x, cl * slon - eye.y, sl - eye.z)
                val depth = forward.dot(delta)
                // At or behind the camera plane the division below would blow up or flip sign.
                if (depth <= 1e-12) return Double.POSITIVE_INFINITY
                val px = 0.5 * w + focalPx * right.dot(delta) / depth
                // Screen y grows downward, so the up component is subtracted.
                val py = 0.5 * h - focalPx * up.dot(delta) / depth
                projected.add(px to py)
            }
        }
        val cols = subdiv + 1
        var area = 0.0
        for (column in 0 until subdiv) {
            for (row in 0 until subdiv) {
                // Corners go around the cell in order; abs() makes the shoelace area independent
                // of winding.
                val corners = listOf(
                    projected[column * cols + row],
                    projected[(column + 1) * cols + row],
                    projected[(column + 1) * cols + row + 1],
                    projected[column * cols + row + 1]
                )
                var shoelace = 0.0
                for (index in corners.indices) {
                    val (x0, y0) = corners[index]
                    val (x1, y1) = corners[(index + 1) % corners.size]
                    shoelace += x0 * y1 - x1 * y0
                }
                area += abs(shoelace) * 0.5
            }
        }
        return area
    }

    companion object {
        fun fromCamera(camera: Camera): GlobeProjection {
            val (w, h) = camera.viewport
            val gc = globeCameraFrame(camera)
            val focalY = 1.0 / tan(0.3217514476051546)
            // tanY is the half-height of the view at unit depth.
            val tanY = 1.0 / focalY
            // Widen the frustum by a 4 px guard band so edge tiles are not culled too early.
            val halfY = tanY * (1.0 + 4.0 / h)
            // Side planes lean by the half-extent on each axis, with width scaled by w / h; each
            // offset is the normal's dot with the eye, so every plane passes through the eye.
            val planes = listOf(
                gc.forward,
                gc.right + gc.forward * (halfY * w / h),
                gc.right * -1.0 + gc.forward * (halfY * w / h),
                gc.trueUp + gc.forward * halfY,
                gc.trueUp * -1.0 + gc.forward * halfY
            ).map { Plane(it, it.dot(gc.eyeUnits)) }
            // A point at depth 1 with up offset tanY lands at py = 0.
            return GlobeProjection(gc.eyeUnits, gc.right, gc.trueUp, gc.forward, focalY, w to h, planes, 0.5 * h * focalY)
        }
    }
}
