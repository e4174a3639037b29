/*
 * Samples ground heights for longitude/latitude arrays. Implementers supply worldZ, and the
 * default worldZInto overloads check the sizes, then copy its result into a buffer the caller
 * owns. The count-aware overload accepts only inputs whose length equals the count, and then
 * delegates to the plain copy. A sampler that must fill just a prefix of larger buffers has to
 * override it.
 */
package com.mineto.ta.shared.render.world.trail

import kotlin.collections.copyInto

interface GroundSampler {
    fun worldZ(lngs: DoubleArray, lats: DoubleArray, zoom: Double): DoubleArray

    fun worldZInto(lngs: DoubleArray, lats: DoubleArray, zoom: Double, output: DoubleArray) {
        require(lngs.size == lats.size) { "lngs and lats must have the same size" }
        require(output.size >= lngs.size) { "ground output needs ${lngs.size} values, got ${output.size}" }
        val retained = worldZ(lngs, lats, zoom)
        require(retained.size == lngs.size) { "ground sampler returned ${retained.size} heights for ${lngs.size} coordinates" }
        retained.copyInto(output)
    }

    fun worldZInto(
        lngs: DoubleArray,
        lats: DoubleArray,
        zoom: Double,
        output: DoubleArray,
        coordinateCount: Int,
    ) {
        require(coordinateCount in 0..lngs.size && coordinateCount <= lats.size) {
            "ground coordinate count $coordinateCount exceeds input capacity"
        }
        require(output.size >= coordinateCount) { "ground output needs $coordinateCount values, got ${output.size}" }
        // For example, lngs and lats of size 8 with coordinateCount 5 pass the checks above but
        // fail here.
        require(coordinateCount == lngs.size && coordinateCount == lats.size) {
            "retained-prefix ground sampling requires a count-aware sampler override"
        }
        worldZInto(lngs, lats, zoom, output)
    }
}
