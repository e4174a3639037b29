/*
 * Holds two zero-filled integer arrays sized to the coordinate count.
 */
package com.mineto.ta.shared.render.highlight

internal class ShiftCoordinateIndices(coordinateCount: Int) {
    val stamps = IntArray(coordinateCount)
    val projectedIndices = IntArray(coordinateCount)
}
