/*
 * Numeric helpers that mirror numpy behaviour on plain arrays: percentile, clipped interpolation,
 * stepping to the next double, and sampling, downsampling and blurring of square [y][x] grids.
 * Sampling and blur wrap indices with mod, so opposite edges join.
 */
package com.mineto.ta.shared.render.math.shimmer

import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.floor

// numpy.percentile(..., method="linear") for q in [0, 100].
internal fun percentileLinear(data: DoubleArray, q: Double): Double {
    // Sorting a copy leaves the caller's array untouched, and an empty array throws. Example: [4,
    // 1, 3, 2] with q = 50 gives index 1.5, so the result is 2 + 0.5 × (3 − 2) = 2.5.
    val sorted = data.copyOf().also { it.sort() }
    if (sorted.size == 1) return sorted[0]
    val index = (sorted.size - 1) * (q / 100.0)
    val lo = floor(index).toInt()
    val hi = ceil(index).toInt()
    return if (lo == hi) {
        sorted[lo]
    } else {
        val fraction = index - lo
        sorted[lo] + fraction * (sorted[hi] - sorted[lo])
    }
}

// Linear interpolation clipped to the fp endpoints, like numpy.interp.
internal fun interpLinear(x: Double, xp: DoubleArray, fp: DoubleArray): Double {
    if (x <= xp[0]) return fp[0]
    val last = xp.size - 1
    if (x >= xp[last]) return fp[last]
    var i = 0
    // The linear scan stops at the first segment whose right end is at least x, which assumes xp
    // ascends. Example: xp [0, 10, 20], fp [0, 1, 4] and x = 15 give i = 1 and t = 0.5, so the
    // result is 2.5.
    while (i < last && xp[i + 1] < x) i++
    val t = (x - xp[i]) / (xp[i + 1] - xp[i])
    return fp[i] + t * (fp[i + 1] - fp[i])
}

/**
 * The value steps one ulp upward through its raw bits. Positives add 1; negatives subtract 1,
 * because a smaller magnitude is larger. Either zero becomes the smallest subnormal.
 */
internal fun nextAfterTowardPositiveInfinity(x: Double): Double = when {
    x.isNaN() || x == Double.POSITIVE_INFINITY -> x
    x == 0.0 -> Double.MIN_VALUE
    else -> x.toRawBits().let { bits ->
        Double.fromBits(if (x > 0.0) bits + 1L else bits - 1L)
    }
}

// Bilinear lookup that wraps across the square field's edges.
internal fun sampleToroidalBilinear(field: Array<DoubleArray>, size: Int, x0: Double, y0: Double): Double {
    // mod keeps coordinates in [0, size) even when they are negative. For example, −0.5 with size
    // 4 becomes 3.5, which blends column 3 with column 0.
    val x = x0.mod(size.toDouble())
    val y = y0.mod(size.toDouble())
    val x0i = floor(x).toInt()
    val y0i = floor(y).toInt()
    val x1 = (x0i + 1) % size
    val y1 = (y0i + 1) % size
    val fx = x - x0i
    val fy = y - y0i
    return field[y0i][x0i] * (1.0 - fx) * (1.0 - fy) +
        field[y0i][x1] * fx * (1.0 - fy) +
        field[y1][x0i] * (1.0 - fx) * fy +
        field[y1][x1] * fx * fy
}

// Mirrors `field.reshape(s,f,s,f).mean(axis=(1,3))`: the mean of each factor x factor block.
internal fun downsampleBlockMean(field: Array<DoubleArray>, factor: Int): Array<DoubleArray> {
    // Integer division drops rows and columns that don't fill a whole block. For example, 10 rows
    // with factor 4 give a 2×2 output built from the first 8.
    val size = field.size / factor
    val output = Array(size) { DoubleArray(size) }
    for (blockY in 0 until size) for (blockX in 0 until size) {
        var sum = 0.0
        for (dy in 0 until factor) {
            val row = field[blockY * factor + dy]
            for (dx in 0 until factor) sum += row[blockX * factor + dx]
        }
        output[blockY][blockX] = sum / (factor.toDouble() * factor)
    }
    return output
}

// Separable Gaussian blur whose taps wrap around the field edges.
internal fun toroidalGaussianBlur(field: Array<DoubleArray>, sigma: Double, radius: Int): Array<DoubleArray> {
    val size = field.size
    val kernel = DoubleArray(radius * 2 + 1) { index ->
        val offset = (index - radius).toDouble()
        exp(-offset * offset / (2.0 * sigma * sigma))
    }
    // Normalising the weights to sum 1 keeps a constant field unchanged.
    val sum = kernel.sum()
    for (i in kernel.indices) kernel[i] /= sum
    val horizontal = Array(size) { DoubleArray(size) }
    for (y in 0 until size) for (x in 0 until size) {
        var value = 0.0
        // The horizontal pass must be complete before the vertical pass reads it. mod wraps taps
        // even when the radius exceeds size.
        for (k in kernel.indices) value += field[y][(x + k - radius).mod(size)] * kernel[k]
        horizontal[y][x] = value
    }
    val output = Array(size) { DoubleArray(size) }
    for (x in 0 until size) for (y in 0 until size) {
        var value = 0.0
        for (k in kernel.indices) value += horizontal[(y + k - radius).mod(size)][x] * kernel[k]
        output[y][x] = value
    }
    return output
}
