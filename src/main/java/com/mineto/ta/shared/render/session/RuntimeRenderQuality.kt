/*
 * Holds render quality switches that can only be lowered at runtime. stepDown turns terrain and
 * shadows off and, where allowed, raises the highlight detail bias toward 2. gateTerrain wraps a
 * ground sampler that reads terrainEnabled on every call, so samplers wrapped earlier return zero
 * heights once terrain is switched off.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.world.trail.GroundSampler

class RuntimeRenderQuality(
    terrainEnabled: Boolean,
    shadowsEnabled: Boolean,
    private var highlightLodBias: Int = 0,
    private val canReduceHighlightDetail: Boolean = false,
) {
    init {
        // stepDown's coerceAtMost keeps the bias within this range after construction.
        require(highlightLodBias in 0..2) { "highlightLodBias must be in 0..2, got $highlightLodBias" }
    }

    var terrainEnabled: Boolean = terrainEnabled
        private set

    var shadowsEnabled: Boolean = shadowsEnabled
        private set

    fun stepDown(): Boolean {
        // Reports whether anything will change: with terrain and shadows already off and the bias
        // at 2, the result is false, so callers can stop stepping.
        val changed = terrainEnabled || shadowsEnabled || (canReduceHighlightDetail && highlightLodBias < 2)
        terrainEnabled = false
        shadowsEnabled = false
        if (canReduceHighlightDetail) highlightLodBias = (highlightLodBias + 1).coerceAtMost(2)
        return changed
    }

    fun highlightLodBias(): Int = highlightLodBias

    fun gateTerrain(delegate: GroundSampler): GroundSampler =
        object : GroundSampler {
            override fun worldZ(lngs: DoubleArray, lats: DoubleArray, zoom: Double): DoubleArray =
                if (terrainEnabled) delegate.worldZ(lngs, lats, zoom) else DoubleArray(lngs.size)

            override fun worldZInto(
                lngs: DoubleArray,
                lats: DoubleArray,
                zoom: Double,
                output: DoubleArray,
            ) {
                if (terrainEnabled) {
                    delegate.worldZInto(lngs, lats, zoom, output)
                } else {
                    // Only the first lngs.size entries are zeroed, and any longer tail of output
                    // keeps its old values.
                    output.fill(0.0, 0, lngs.size)
                }
            }

            override fun worldZInto(
                lngs: DoubleArray,
                lats: DoubleArray,
                zoom: Double,
                output: DoubleArray,
                coordinateCount: Int,
            ) {
                if (terrainEnabled) {
                    delegate.worldZInto(lngs, lats, zoom, output, coordinateCount)
                } else {
                    // The delegate is bypassed here, so the count is checked locally before
                    // zeroing.
                    require(coordinateCount in 0..lngs.size && coordinateCount <= lats.size) {
                        "ground coordinate count $coordinateCount exceeds input capacity"
                    }
                    require(output.size >= coordinateCount) {
                        "ground output needs $coordinateCount values, got ${output.size}"
                    }
                    output.fill(0.0, 0, coordinateCount)
                }
            }
        }
}
