/*
 * Turns a frame index or tile coordinate into the wrapped phases and strengths the shimmer
 * renderer uses. shimmerPhases steps three phases by fixed amounts per frame, modulo cycle lengths
 * scaled by fps. The two strength functions give full strength at zoom 15 and below, fade
 * linearly, and reach zero at zoom 16. tileWaveFrame derives per-tile phase origins from the
 * integer vectors, taken modulo the tile grid.
 */
package com.mineto.ta.shared.render.math.shimmer

import kotlin.ranges.coerceIn

// Ocean pan phases for one output frame; fps is the output frame rate.
fun shimmerPhases(frameIndex: Long, fps: Int): ShimmerPhases {
    require(frameIndex >= 0) { "frameIndex must be non-negative" }
    require(fps >= 1) { "fps must be positive" }
    // Example at fps 30: the fine cycle is 30000 frames, so frame 1000 gives 53000 mod 30000 =
    // 23000 and driftU ≈ 0.767.
    val fineCycleFrames = fps.toLong() * 1_000L
    val broadCycleFrames = fps.toLong() * 200L
    val fineOffset = (frameIndex * 53L).mod(fineCycleFrames)
    val secondaryOffset = (frameIndex * 28L).mod(fineCycleFrames)
    val broadOffset = (frameIndex * 7L).mod(broadCycleFrames)
    return ShimmerPhases(
        driftU = fineOffset.toDouble() / fineCycleFrames,
        driftV = secondaryOffset.toDouble() / fineCycleFrames,
        broad = broadOffset.toDouble() / broadCycleFrames,
    )
}

// The strength ramp: cameraZoom + zoomShift, then 16 - sourceZoom clipped to [0, 1].
fun shimmerStrength(cameraZoom: Double, zoomShift: Int): Double {
    // Example: cameraZoom 14.5 with shift 1 gives 15.5, so the strength is 0.5. At 16 or above the
    // strength is 0, and at 15 or below it is 1.
    val sourceZoom = cameraZoom + zoomShift
    return (16.0 - sourceZoom).coerceIn(0.0, 1.0)
}

// Atlas strength for a tile at the given zoom.
fun tileShimmerStrength(tileZoom: Int): Double {
    require(tileZoom >= 0) { "tile zoom must be non-negative" }
    return (16.0 - tileZoom).coerceIn(0.0, 1.0)
}

// Directly tileable atlas state. normalOrigin/broadOrigin are cycle phases.
fun tileWaveFrame(z: Int, x: Int, y: Int): TileWaveFrame {
    require(z >= 0) { "tile zoom must be non-negative" }
    // x wraps around the grid, but y must lie inside it.
    val tilesPerAxis = 1 shl z
    require(y in 0 until tilesPerAxis) { "tile y is outside its zoom grid" }
    val wrappedX = x.mod(tilesPerAxis)
    // Example at z = 2, x = 1, y = 2 with BROAD_VECTOR: 17 + 22 = 39, and 39 mod 4 = 3, giving
    // 0.75. Each origin is the fractional part of normalMatrix applied to (x, y).
    fun pixelOrigin(vector: Pair<Int, Int>): Double =
        ((vector.first * wrappedX + vector.second * y).mod(tilesPerAxis)).toDouble() / tilesPerAxis
    return TileWaveFrame(
        broadOrigin = pixelOrigin(BROAD_VECTOR),
        normalOrigin = pixelOrigin(WATER_NORMAL_U_VECTOR) to pixelOrigin(WATER_NORMAL_V_VECTOR),
        normalMatrix = doubleArrayOf(
            WATER_NORMAL_U_VECTOR.first.toDouble() / tilesPerAxis,
            WATER_NORMAL_U_VECTOR.second.toDouble() / tilesPerAxis,
            WATER_NORMAL_V_VECTOR.first.toDouble() / tilesPerAxis,
            WATER_NORMAL_V_VECTOR.second.toDouble() / tilesPerAxis,
        ),
        scale = 1.0 / tilesPerAxis,
    )
}
