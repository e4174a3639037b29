/*
 * Conservative culling of prepared highlight bounds on the globe. configure must run whenever the
 * camera changes, because visible reads only the eye position, zoom, extrusion height and five
 * planes it caches. The planes are one forward plane and four side planes, each passing through
 * the eye; the side planes are widened by a pixel pad plus half the line width. visible rejects
 * bounds lying wholly behind any plane. When the eye is outside the extruded shell, it also
 * rejects bounds whose reach toward the eye stays below a tangent-derived threshold.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.tiles.altitudeSphereUnits
import com.mineto.ta.shared.render.math.tiles.globeCameraFrame
import kotlin.math.sqrt
import kotlin.math.tan

internal class HighlightGlobeVisibility {
    private val planeX = DoubleArray(5)
    private val planeY = DoubleArray(5)
    private val planeZ = DoubleArray(5)
    private val planeEyeOffset = DoubleArray(5)
    private val planeLength = DoubleArray(5)
    private var eyeX = 0.0
    private var eyeY = 0.0
    private var eyeZ = 0.0
    private var eyeLength = 0.0
    private var extrusionHeightMeters = 0.0
    private var zoom = 0.0
    fun configure(camera: Camera, extrusionHeightMeters: Double, lineWidthPx: Double) {
        val frame = globeCameraFrame(camera)
        eyeX = frame.eyeUnits.x
        eyeY = frame.eyeUnits.y
        eyeZ = frame.eyeUnits.z
        eyeLength = frame.eyeUnits.norm()
        this.extrusionHeightMeters = extrusionHeightMeters
        zoom = camera.zoom
        val (width, height) = camera.viewport
        // Half of the vertical field of view, in radians.
        val verticalHalf = 0.3217514476051546
        val focal = 1.0 / tan(verticalHalf)
        val linePixels = HIGHLIGHT_GLOBE_VISIBILITY_PAD_PX + lineWidthPx * 0.5
        // The frustum tangent is widened by the pad in pixels, for example height 1000 and
        // linePixels 10 give tanY = (1/focal) × 1.02.
        val tanY = (1.0 / focal) * (1.0 + 2.0 * linePixels / height)
        val tanX = (1.0 / focal) * (width + 2.0 * linePixels) / height
        setPlane(0, frame.forward)
        setPlane(1, frame.right + frame.forward * tanX)
        setPlane(2, frame.right * -1.0 + frame.forward * tanX)
        setPlane(3, frame.trueUp + frame.forward * tanY)
        setPlane(4, frame.trueUp * -1.0 + frame.forward * tanY)
    }
    fun visible(bounds: PreparedHighlightGlobeBounds): Boolean {
        val r =
            1.0002 +
                altitudeSphereUnits(extrusionHeightMeters, bounds.maximumAbsLatitude, zoom)
        val minimumRadius = 1.0002
        for (index in planeX.indices) {
            val linear = bounds.conservativeLinearMaximum(
                planeX[index],
                planeY[index],
                planeZ[index],
                planeLength[index],
            )
            // A positive projection grows with radius and a negative one shrinks, so picking r or
            // minimumRadius by sign gives the largest projection over the shell.
            val maxProjection = linear * if (linear >= 0.0) r else minimumRadius
            if (maxProjection - planeEyeOffset[index] < -HIGHLIGHT_GLOBE_CULL_EPSILON) return false
        }
        // With the eye inside or on the shell, the horizon test does not apply and the bounds
        // count as visible.
        if (eyeLength <= r) return true
        val rr = r * r
        val tangentDrop = sqrt(((eyeLength * eyeLength - 1.0) * (rr - 1.0)).coerceAtLeast(0.0))
        val nearestForwardThreshold = (1.0 - tangentDrop) / r
        val linearToNearestPoint = bounds.conservativeLinearMaximum(eyeX, eyeY, eyeZ, eyeLength)
        return linearToNearestPoint >= nearestForwardThreshold - HIGHLIGHT_GLOBE_CULL_EPSILON
    }
    private fun setPlane(index: Int, normal: Vec3) {
        planeX[index] = normal.x
        planeY[index] = normal.y
        planeZ[index] = normal.z
        planeLength[index] = normal.norm()
        // Storing the eye's projection makes each plane pass through the eye, so visible compares
        // bounds against it directly.
        planeEyeOffset[index] = normal.x * eyeX + normal.y * eyeY + normal.z * eyeZ
    }
}
