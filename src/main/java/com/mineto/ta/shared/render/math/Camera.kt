package com.mineto.ta.shared.render.math

import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.plan.CameraState
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Map camera built from view parameters.
 *
 * The view-projection basis is derived once at construction; the
 * setters only update the stored parameters.
 *
 * [viewport] is interpreted as `(widthPx, heightPx)`.
 *
 * `pitchDeg` must be in `[0, 85]` — construction throws
 * otherwise.
 */
class Camera(
    var lng: Double,
    var lat: Double,
    var zoom: Double,
    var pitchDeg: Double,
    var bearingDeg: Double,
    var viewport: Pair<Int, Int>,
) {
    /**
     * Runs before basis is initialised, so an out-of-range pitch throws before computeViewProj is
     * called.
     */
    init {
        require(pitchDeg in MIN_PITCH_DEG..MAX_PITCH_DEG) {
            "pitchDeg must be in [0.0, 85.0], got $pitchDeg"
        }
    }

    /**
     * Later changes to zoom or viewport still affect lnglatToWorld and the pixel mapping, but
     * never this basis.
     */
    private val basis = computeViewProj(lng, lat, zoom, pitchDeg, bearingDeg, viewport)

    /** The built view-projection matrix. */
    fun viewProj(): Mat4 = basis.vp

    /**
     * Project a single world point. Returns the `(x, y)`
     * screen-space pixels, or `null` when the point is behind the
     * camera (`clip.w <= 1e-6`).
     */
    fun project(lng: Double, lat: Double, worldZ: Double = 0.0): Pair<Double, Double>? {
        val (wx, wy) = lnglatToWorld(lng, lat, zoom)
        val vp = basis.vp
        val p = doubleArrayOf(wx, wy, worldZ, 1.0)
        val clip = vp.times(p)
        // Points on or behind the eye plane are rejected here, so the divide below never sees w
        // near zero or negative.
        if (clip[3] <= 1e-6) return null
        val ndcX = clip[0] / clip[3]
        val ndcY = clip[1] / clip[3]
        val (wpx, wpy) = viewport
        // NDC [-1, 1] maps to pixels with y flipped: ndcX 0 gives wpx/2, and ndcY 1 gives sy 0,
        // the top row.
        val sx = (ndcX + 1.0) / 2.0 * wpx.toDouble()
        val sy = (1.0 - ndcY) / 2.0 * wpy.toDouble()
        return sx to sy
    }

    /**
     * Batched projection keyed off parallel
     * `(lng, lat)` double arrays. Returns `(xs, ys, valid)`
     * where each `xs[i]` / `ys[i]` is the projected screen-
     * space pixel for input `(lngs[i], lats[i])`, and
     * `valid[i]` is `false` when the point is behind the
     * camera.
     */
    fun projectMany(
        lngs: DoubleArray,
        lats: DoubleArray,
        worldZ: DoubleArray,
    ): Triple<DoubleArray, DoubleArray, BooleanArray> {
        val sx = DoubleArray(lngs.size)
        val sy = DoubleArray(lngs.size)
        val valid = BooleanArray(lngs.size)
        projectManyInto(lngs, lats, worldZ, sx, sy, valid)
        return Triple(sx, sy, valid)
    }

    internal fun projectManyInto(
        lngs: DoubleArray,
        lats: DoubleArray,
        worldZ: DoubleArray,
        sx: DoubleArray,
        sy: DoubleArray,
        valid: BooleanArray,
    ) {
        require(lngs.size == lats.size && lngs.size == worldZ.size) {
            "lngs, lats, and worldZ must have the same size"
        }
        // Outputs may be larger than the input so buffers can be reused; only the first lngs.size
        // slots are written.
        require(sx.size >= lngs.size && sy.size >= lngs.size && valid.size >= lngs.size) {
            "projectManyInto output arrays must fit ${lngs.size} coordinates"
        }

        // Phase 1: lnglat → world, written into the output arrays.
        for (i in lngs.indices) {
            // sx/sy temporarily hold world x/y and are overwritten with screen pixels in phase 2.
            lnglatToWorldInto(lngs[i], lats[i], zoom, sx, sy, i)
        }

        // Phase 2: multiply Mat4 rows by the world vector and perspective-divide.
        val (wpx, wpy) = viewport
        for (i in lngs.indices) {
            val wx = sx[i]
            val wy = sy[i]
            // Row 2 (clip z) is skipped because only x, y and w are needed for screen pixels.
            val clipX = basis.vp.rowDot(0, wx, wy, worldZ[i], 1.0)
            val clipY = basis.vp.rowDot(1, wx, wy, worldZ[i], 1.0)
            val clipW = basis.vp.rowDot(3, wx, wy, worldZ[i], 1.0)
            val vis = clipW > 1e-6
            valid[i] = vis
            // Hidden points divide by 1.0 so outputs stay finite; their sx/sy carry no meaning and
            // callers must check valid.
            val w = if (vis) clipW else 1.0
            val ndcX = clipX / w
            val ndcY = clipY / w
            sx[i] = (ndcX + 1.0) / 2.0 * wpx.toDouble()
            sy[i] = (1.0 - ndcY) / 2.0 * wpy.toDouble()
        }
    }

    /**
     * Convenience overload that lets the caller pass a
     * single scalar `worldZ` instead of a per-point array.
     * Allocates the per-point `worldZ` array internally.
     */
    fun projectMany(
        lngs: DoubleArray,
        lats: DoubleArray,
        worldZ: Double = 0.0,
    ): Triple<DoubleArray, DoubleArray, BooleanArray> =
        projectMany(lngs, lats, DoubleArray(lngs.size) { worldZ })

    /**
     * Ground-plane footprint of the view in world coordinates: the ground
     * hits of the four screen-corner rays, or a clipped polygon around the
     * ground point when a corner ray misses the ground or lands farther than
     * four times the camera-to-center distance.
     */
    fun groundFootprint(): List<Pair<Double, Double>> {
        // Allocates a fresh scratch on each call; groundFootprintInto lets callers reuse one.
        val scratch = GroundFootprintScratch()
        val count = groundFootprintInto(scratch)
        return List(count) { index -> scratch.xs[index] to scratch.ys[index] }
    }

    internal fun groundFootprintInto(scratch: GroundFootprintScratch): Int {
        // Each half-plane clip adds at most one vertex: 4 square corners + 5 frustum planes + 64
        // circle edges = 73.
        require(scratch.capacity >= GROUND_FOOTPRINT_MAX_VERTICES) {
            "ground-footprint scratch needs 73 vertices, got ${scratch.capacity}"
        }
        val (widthPx, heightPx) = viewport
        val eyeToGroundZ = cameraToCenterDistance(heightPx)
        val maxDistance = HORIZON_CLAMP * eyeToGroundZ
        // The angle is halved because the corner rays are built from half-angle tangents.
        val halfHeightTangent = tan(toRadians(FOV_Y_DEG) / 2.0)
        val aspect = widthPx.toDouble() / heightPx
        val halfWidthTangent = aspect * halfHeightTangent
        // Slot 0 briefly holds the ground point and is overwritten by the first corner hit.
        lnglatToWorldInto(lng, lat, zoom, scratch.xs, scratch.ys, 0)
        val groundX = scratch.xs[0]
        val groundY = scratch.ys[0]

        // Intersect the four screen-corner rays with the ground plane.
        var vertexCount = 0
        var clamped = false
        outer@ for (rightSign in 0..1) {
            val right = if (rightSign == 0) -1.0 else 1.0
            for (topSign in 0..1) {
                val top = if (topSign == rightSign) -1.0 else 1.0
                val dx = right * halfWidthTangent
                val dy = top * halfHeightTangent
                val worldX = basis.right.x * dx + basis.trueUp.x * dy + basis.fwd.x
                val worldY = basis.right.y * dx + basis.trueUp.y * dy + basis.fwd.y
                val worldZ = basis.right.z * dx + basis.trueUp.z * dy + basis.fwd.z
                // A ray that is level or points upward never reaches z = 0.
                if (worldZ >= 0.0) { clamped = true; break@outer }
                // Solves eye.z + worldZ * distance = 0 for the ray parameter.
                val distance = -basis.eye.z / worldZ
                val hitX = basis.eye.x + worldX * distance
                // Basis y runs opposite to world y, so the hit is negated back; clipGroundNormal
                // flips ny the same way.
                val hitY = -(basis.eye.y + worldY * distance)
                if (hypot(hitX - groundX, hitY - groundY) > maxDistance) {
                    clamped = true
                    break@outer
                }
                scratch.xs[vertexCount] = hitX
                scratch.ys[vertexCount] = hitY
                vertexCount += 1
            }
        }
        if (!clamped && vertexCount == 4) return vertexCount
        return clampedGroundPolygonInto(
            scratch,
            groundX,
            groundY,
            maxDistance,
            halfWidthTangent,
            halfHeightTangent,
        )
    }

    // Clips a square around the ground point against the frustum planes and a
    // 64-sided circle of radius maxDistance; falls back to the ground point alone
    // when nothing remains.
    private fun clampedGroundPolygonInto(
        scratch: GroundFootprintScratch,
        groundX: Double,
        groundY: Double,
        maxDistance: Double,
        halfWidthTangent: Double,
        halfHeightTangent: Double,
    ): Int {
        scratch.xs[0] = groundX - maxDistance
        scratch.ys[0] = groundY - maxDistance
        scratch.xs[1] = groundX + maxDistance
        scratch.ys[1] = groundY - maxDistance
        scratch.xs[2] = groundX + maxDistance
        scratch.ys[2] = groundY + maxDistance
        scratch.xs[3] = groundX - maxDistance
        scratch.ys[3] = groundY + maxDistance
        var count = 4
        // Clips alternate between xs/ys and alternateXs/alternateYs, and each clip swaps which
        // pair holds the current polygon.
        var primaryIsSource = true
        fun clip(nx: Double, ny: Double, nz: Double): Boolean {
            count = clipGroundNormal(scratch, count, primaryIsSource, nx, ny, nz)
            primaryIsSource = !primaryIsSource
            return count == 0
        }
        // Each frustum plane passes through the eye; clipGroundNormal turns it into a line on the
        // ground plane.
        if (clip(basis.fwd.x, basis.fwd.y, basis.fwd.z)) {
            return writeGroundFootprintCenter(scratch, groundX, groundY)
        }
        // Side planes tilt right and trueUp toward fwd by the half-angle tangents.
        if (clip(
                basis.right.x + basis.fwd.x * halfWidthTangent,
                basis.right.y + basis.fwd.y * halfWidthTangent,
                basis.right.z + basis.fwd.z * halfWidthTangent,
            )
        ) {
            return writeGroundFootprintCenter(scratch, groundX, groundY)
        }
        if (clip(
                basis.fwd.x * halfWidthTangent - basis.right.x,
                basis.fwd.y * halfWidthTangent - basis.right.y,
                basis.fwd.z * halfWidthTangent - basis.right.z,
            )
        ) {
            return writeGroundFootprintCenter(scratch, groundX, groundY)
        }
        if (clip(
                basis.trueUp.x + basis.fwd.x * halfHeightTangent,
                basis.trueUp.y + basis.fwd.y * halfHeightTangent,
                basis.trueUp.z + basis.fwd.z * halfHeightTangent,
            )
        ) {
            return writeGroundFootprintCenter(scratch, groundX, groundY)
        }
        if (clip(
                basis.fwd.x * halfHeightTangent - basis.trueUp.x,
                basis.fwd.y * halfHeightTangent - basis.trueUp.y,
                basis.fwd.z * halfHeightTangent - basis.trueUp.z,
            )
        ) {
            return writeGroundFootprintCenter(scratch, groundX, groundY)
        }
        // Each edge is a line at maxDistance from the ground point along its outward direction,
        // giving a 64-sided circle.
        for (edge in 0 until CLAMP_TANGENTS) {
            val angle = 2.0 * PI * edge / CLAMP_TANGENTS
            val outwardX = cos(angle)
            val outwardY = sin(angle)
            count = clipGroundScratch(
                scratch,
                count,
                primaryIsSource,
                -outwardX,
                -outwardY,
                maxDistance + groundX * outwardX + groundY * outwardY,
            )
            primaryIsSource = !primaryIsSource
            if (count == 0) return writeGroundFootprintCenter(scratch, groundX, groundY)
        }
        // All 69 clips together leave the polygon in the alternate arrays, so it is copied back
        // for callers reading xs/ys.
        if (!primaryIsSource) {
            scratch.alternateXs.copyInto(scratch.xs, endIndex = count)
            scratch.alternateYs.copyInto(scratch.ys, endIndex = count)
        }
        return count
    }

    private fun clipGroundNormal(
        scratch: GroundFootprintScratch,
        count: Int,
        primaryIsSource: Boolean,
        nx: Double,
        nyOptical: Double,
        nzOptical: Double,
    ): Int = clipGroundScratch(
        scratch,
        count,
        primaryIsSource,
        nx,
        -nyOptical,
        -(nx * basis.eye.x + nyOptical * basis.eye.y + nzOptical * basis.eye.z),
    )

    private fun clipGroundScratch(
        scratch: GroundFootprintScratch,
        count: Int,
        primaryIsSource: Boolean,
        nx: Double,
        ny: Double,
        d: Double,
    ): Int = if (primaryIsSource) {
        clipHalfPlaneInto(
            scratch.xs, scratch.ys, count,
            scratch.alternateXs, scratch.alternateYs,
            nx, ny, d,
        )
    } else {
        clipHalfPlaneInto(
            scratch.alternateXs, scratch.alternateYs, count,
            scratch.xs, scratch.ys,
            nx, ny, d,
        )
    }

    private fun writeGroundFootprintCenter(
        scratch: GroundFootprintScratch,
        groundX: Double,
        groundY: Double,
    ): Int {
        // When clipping removes everything, the footprint shrinks to the ground point alone.
        scratch.xs[0] = groundX
        scratch.ys[0] = groundY
        return 1
    }
}

/** Camera-to-center distance in pixels for a viewport of the given height. */
fun cameraToCenterDistance(viewportH: Int): Double =
    0.5 * viewportH / tan(0.5 * toRadians(FOV_Y_DEG))

/**
 * Camera distance for the globe projection; currently the same as [cameraToCenterDistance],
 * independent of zoom and latitude.
 */
fun globeCameraDistance(zoom: Double, lat: Double, viewportH: Int): Double =
    cameraToCenterDistance(viewportH)

/**
 * OpenGL-style perspective projection with NDC depth in [-1, 1].
 */
private fun perspective(fovyDeg: Double, aspect: Double, near: Double, far: Double): Mat4 {
    // f is the cotangent of half the vertical FOV; with FOV_Y_DEG 36.87 this is about 3.0.
    val f = 1.0 / tan(toRadians(fovyDeg) / 2.0)
    val nf = near - far
    val m = Mat4()
    m.set(0, 0, f / aspect)
    m.set(1, 1, f)
    // These two terms map eye-space z = -near to NDC -1 and z = -far to +1.
    m.set(2, 2, (far + near) / nf)
    m.set(2, 3, (2 * far * near) / nf)
    // Sets clip w to -z, so the perspective divide uses the distance in front of a camera looking
    // down -Z.
    m.set(3, 2, -1.0)
    return m
}

/**
 * Derive the view-projection matrix and camera basis for the given camera parameters.
 */
internal fun computeViewProj(
    lng: Double,
    lat: Double,
    zoom: Double,
    pitchDeg: Double,
    bearingDeg: Double,
    viewport: Pair<Int, Int>,
): CameraBasis {
    val (w, h) = viewport
    val (cx, cy) = lnglatToWorld(lng, lat, zoom)
    // Distance the camera sits from the center in pixel space. Derived from the
    // vertical field of view.
    val dist = cameraToCenterDistance(h)
    val pitch = toRadians(pitchDeg)
    val bearing = toRadians(bearingDeg)

    // Forward heading (where the camera looks) in the horizontal plane: bearing 0 points
    // world +Y (north), bearing 90 points world +X (east).
    val facing = Vec3(sin(bearing), cos(bearing), 0.0)
    val center = Vec3(cx, -cy, 0.0) // pixel Y-down -> world Y-up
    // With h = 800, dist is about 1200; at 60° pitch the eye sits about 1039 px behind the center
    // and 600 px above it. At 0° it is straight overhead.
    val horiz = dist * sin(pitch)
    val eye = center - (facing * horiz) + Vec3(0.0, 0.0, dist * cos(pitch))
    val fwd = (center - eye).normalized()
    val upHint = facing
    // Using facing as the up hint keeps the cross product nonzero at 0° pitch, where fwd is
    // straight down. Pitch must stay below 90°, where fwd becomes parallel to facing.
    val right = fwd.cross(upHint).normalized()
    val trueUp = right.cross(fwd)

    val view = Mat4.identity()
    view.set(0, 0, right.x); view.set(0, 1, right.y); view.set(0, 2, right.z)
    view.set(1, 0, trueUp.x); view.set(1, 1, trueUp.y); view.set(1, 2, trueUp.z)
    view.set(2, 0, -fwd.x); view.set(2, 1, -fwd.y); view.set(2, 2, -fwd.z)
    view.set(0, 3, -right.dot(eye))
    view.set(1, 3, -trueUp.dot(eye))
    // The third row holds -fwd, so its translation term is +fwd·eye.
    view.set(2, 3, fwd.dot(eye))

    // Near/far planes scale with the camera distance.
    val proj = perspective(FOV_Y_DEG, w.toDouble() / h, dist / 100.0, dist * 100.0)

    // A diagonal of (1, -1, 1, 1) flips the incoming Y so pixel-space (Y-down) points map into
    // the Y-up world basis used by the view.
    val flipY = Mat4.diagonal(1.0, -1.0, 1.0, 1.0)
    // Matrices apply right to left: flipY first, then view, then projection.
    val vp = proj * view * flipY
    return CameraBasis(vp, eye, right, trueUp, fwd)
}

/**
 * Build a render camera from the plan's camera state, applying the projection-dependent zoom
 * boost and the given zoom offset.
 */
fun cameraFromState(
    state: CameraState,
    viewport: Pair<Int, Int>,
    projection: String = "",
    cameraZoomOffset: Double = 0.0,
): Camera {
    require(cameraZoomOffset.isFinite()) { "cameraZoomOffset must be finite, got $cameraZoomOffset" }
    // Non-globe projections add the zoom boost; the globe uses the raw zoom.
    val boost = if (projection == "globe") 0.0 else ZOOM_BOOST
    // Only longitude passes through foldLng; latitude, pitch and bearing are used as given.
    return Camera(foldLng(state.center.longitude), state.center.latitude, state.zoom + boost + cameraZoomOffset, state.pitch, state.bearing, viewport)
}
