/*
 * Shared tuning values for the shimmer math; the integer vector pairs feed tileWaveFrame, which
 * scales each by tile coordinates and wraps the result by the tile grid size.
 */
package com.mineto.ta.shared.render.math.shimmer

// Constants for the Compose ocean-shimmer port.
internal const val SHIMMER_SHADER_TIER = "normal-map"
internal val BROAD_VECTOR = 17 to 11
internal const val WATER_NORMAL_SIZE = 1024
/**
 * The U and V pairs give both the normal-map phase origins and the rows of normalMatrix, each
 * divided by tiles per axis.
 */
internal val WATER_NORMAL_U_VECTOR = 12 to 4
internal val WATER_NORMAL_V_VECTOR = -3 to 13
internal const val WATER_NORMAL_VERSION = 6

// Oriented-flow components, four values each.
internal val FLOW_COMPONENTS = listOf(
    doubleArrayOf(1.0, 1.0, 0.52, 0.13),
    doubleArrayOf(-1.0, 1.0, 0.38, 0.41),
    doubleArrayOf(1.0, 0.0, 0.24, 0.73),
    doubleArrayOf(0.0, 1.0, 0.20, 0.29),
    doubleArrayOf(1.0, -1.0, 0.17, 0.61),
)
