package com.mineto.ta.shared.render.math

import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.plan.CameraState
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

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
