/*
 * Culls a highlight's geographic bounds against the camera. configure caches the view-projection
 * matrix and world size and must run before visible. visible projects the four Mercator corners
 * into clip space and reports the box hidden only when all corners lie past the same clip plane or
 * behind the camera.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.mercatorWorldX
import com.mineto.ta.shared.render.math.mercatorWorldY
import com.mineto.ta.shared.render.math.worldSize

internal class HighlightPlaneVisibility {
    private var matrix: Mat4? = null
    private var world = 0.0

    fun configure(camera: Camera) {
        matrix = camera.viewProj()
        world = worldSize(camera.zoom)
    }

    fun visible(bounds: HighlightBounds, longitudeShift: Int): Boolean {
        val configuredMatrix = checkNotNull(matrix) { "plane visibility was not configured" }
        // Shifts both edges by whole worlds. For example, a shift of 1 adds 360 to west and east
        // to test the copy one world to the east.
        val shift = longitudeShift * 360.0
        val west = mercatorWorldX(bounds.west + shift, world)
        val east = mercatorWorldX(bounds.east + shift, world)
        val north = mercatorWorldY(highlightMercatorLatitude(bounds.north), world)
        val south = mercatorWorldY(highlightMercatorLatitude(bounds.south), world)
        // The flags are shared fields, so each call must start them true before folding in the
        // corners.
        allBehind = true; allLeft = true; allRight = true; allAbove = true; allBelow = true
        include(configuredMatrix, west, north)
        include(configuredMatrix, east, north)
        include(configuredMatrix, east, south)
        include(configuredMatrix, west, south)
        return !allBehind && !allLeft && !allRight && !allAbove && !allBelow
    }

    private var allBehind = true
    private var allLeft = true
    private var allRight = true
    private var allAbove = true
    private var allBelow = true

    private fun include(matrix: Mat4, x: Double, y: Double) {
        // Only columns 0, 1 and 3 are used because the corners lie on the z = 0 plane.
        val clipX = matrix[0, 0] * x + matrix[0, 1] * y + matrix[0, 3]
        val clipY = matrix[1, 0] * x + matrix[1, 1] * y + matrix[1, 3]
        val clipW = matrix[3, 0] * x + matrix[3, 1] * y + matrix[3, 3]
        // An epsilon rather than zero also treats corners almost on the camera plane as behind it.
        allBehind = allBehind && clipW <= HIGHLIGHT_PLANE_CLIP_EPSILON
        allLeft = allLeft && clipX < -clipW
        allRight = allRight && clipX > clipW
        allAbove = allAbove && clipY > clipW
        allBelow = allBelow && clipY < -clipW
    }
}
