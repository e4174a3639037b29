/*
 * Builds projectors that turn longitude/latitude label anchors into viewport pixels in globe mode.
 * Each one computes the matrix, the camera's forward vector and the viewport size once per camera.
 * It then rejects anchors whose surface normal faces away from the camera or whose clip w is at
 * most 1e-6. The single-point projector returns null for a rejected anchor, while the batch
 * projector writes a position at every index and records rejection in the valid array. The batch
 * path reuses sphere points and output arrays from a GlobeLabelCoordinateCache.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.tiles.globeCameraFrame
import com.mineto.ta.shared.render.math.tiles.globeMvp
import com.mineto.ta.shared.render.math.tiles.spherePoint
import kotlin.math.sqrt

/**
 * Globe-mode [LabelProjector]: projects a `(lng, lat)` anchor to viewport pixels via the current
 * frame's globe view-projection matrix.
 *
 * Returns `null` when the anchor's surface normal does not face the camera or when its clip-space
 * `w` is too small to divide by.
 */
fun globeLabelProjector(camera: Camera): LabelProjector {
    val projection = globeMvp(camera)
    val frame = globeCameraFrame(camera)
    val camForward = frame.forward
    val (screenW, screenH) = camera.viewport
    val width = screenW.toDouble()
    val height = screenH.toDouble()
    return LabelProjector { lng, lat ->
        val c = spherePoint(lng, lat)
        val n = c.normalized()
        // Horizon gate: the surface normal must point against the camera's forward direction.
        if (n.dot(camForward) >= 0.0) return@LabelProjector null

        val clip = projection.times(doubleArrayOf(c.x, c.y, c.z, 1.0))
        val w = clip[3]
        if (w <= 1e-6) return@LabelProjector null
        val ndcX = clip[0] / w
        val ndcY = clip[1] / w
        // Maps NDC to pixels with y flipped. For an 800x600 viewport, ndcX 0.5 gives (1.5/2)*800 =
        // 600, and ndcY 0.5 gives (0.5/2)*600 = 150, near the top.
        val x = (ndcX + 1.0) / 2.0 * width
        val y = (1.0 - ndcY) / 2.0 * height
        x to y
    }
}

/**
 * Creates a fresh cache on each call, so nothing carries over between projectors; the internal
 * overload lets a caller keep one cache across cameras.
 */
fun globeLabelBatchProjector(camera: Camera): LabelBatchProjector =
    globeLabelBatchProjector(camera, GlobeLabelCoordinateCache())

internal fun globeLabelBatchProjector(
    camera: Camera,
    coordinateCache: GlobeLabelCoordinateCache,
): LabelBatchProjector {
    val projection = globeMvp(camera)
    val frame = globeCameraFrame(camera)
    val camForward = frame.forward
    val (screenW, screenH) = camera.viewport
    val width = screenW.toDouble()
    val height = screenH.toDouble()

    // Only rows 0, 1 and 3 are read, because pixel placement needs clip x, y and w but not clip z.
    val r0c0 = projection[0, 0]
    val r0c1 = projection[0, 1]
    val r0c2 = projection[0, 2]
    val r0c3 = projection[0, 3]
    val r1c0 = projection[1, 0]
    val r1c1 = projection[1, 1]
    val r1c2 = projection[1, 2]
    val r1c3 = projection[1, 3]
    val r3c0 = projection[3, 0]
    val r3c1 = projection[3, 1]
    val r3c2 = projection[3, 2]
    val r3c3 = projection[3, 3]

    return object : BoundedLabelBatchProjector {
        override fun project(
            lngs: DoubleArray,
            lats: DoubleArray,
            visibleBounds: LabelProjectionBounds?,
        ): ProjectedLabelBatch {
            require(lngs.size == lats.size) { "lngs and lats must have the same size" }
            // The returned batch shares arrays owned by the cache, so its contents last only until
            // the next projection through that cache.
            val result = coordinateCache.projectionBatch(lngs.size)
            val xsOut = result.xs
            val ysOut = result.ys
            val validOut = result.valid
            val coordinates = coordinateCache.prepare(lngs, lats)

            for (index in 0 until lngs.size) {
                val x = coordinates.xs[index]
                val y = coordinates.ys[index]
                val z = coordinates.zs[index]
                val len = sqrt(x * x + y * y + z * z)
                val nx = x / len
                val ny = y / len
                val nz = z / len
                val facing = nx * camForward.x + ny * camForward.y + nz * camForward.z
                val front = facing < 0.0

                val clipX = r0c0 * x + r0c1 * y + r0c2 * z + r0c3
                val clipY = r1c0 * x + r1c1 * y + r1c2 * z + r1c3
                val clipW = r3c0 * x + r3c1 * y + r3c2 * z + r3c3

                // Coordinates are always written; invalid entries use w = 1 to avoid bad divisions.
                val projectsForward = front && clipW > 1e-6
                val actualW = if (projectsForward) clipW else 1.0
                val px = (clipX / actualW + 1.0) / 2.0 * width
                val py = (1.0 - clipY / actualW) / 2.0 * height
                xsOut[index] = px
                ysOut[index] = py

                // An entry is valid only when it faces the camera and has a usable w, and, if
                // bounds are given, its pixel position lies inside them.
                validOut[index] =
                    projectsForward && (visibleBounds == null || visibleBounds.contains(px, py))
            }

            return result
        }
    }
}
