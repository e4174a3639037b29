/*
 * Builds and combines 4x5 colour matrices for raster paint: hue rotation, saturation, contrast and
 * brightness range. Each is a 3x3 RGB block with alpha passed through and an optional constant
 * offset. Matrices compose as affine maps and are finally unpacked into Skia's ColorMatrix.
 */
package com.selrivex.rentile.internal

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import org.jetbrains.skia.ColorMatrix

/** Row-major 4x5 colour matrices (RGBA rows, translation last, in 0..1 units) for raster paint. */
internal fun identityColorMatrix(): FloatArray = floatArrayOf(
    1f, 0f, 0f, 0f, 0f,
    0f, 1f, 0f, 0f, 0f,
    0f, 0f, 1f, 0f, 0f,
    0f, 0f, 0f, 1f, 0f,
)

/** [outer] applied after [inner]. */
internal fun composeColorMatrices(outer: FloatArray, inner: FloatArray): FloatArray {
    val result = FloatArray(20)
    for (row in 0 until 4) {
        for (column in 0 until 5) {
            // The fifth column is the translation, so the result's offset is outer applied to
            // inner's offset plus outer's own, as if each matrix had an implicit last row (0, 0,
            // 0, 0, 1).
            var sum = if (column == 4) outer[row * 5 + 4] else 0f
            for (k in 0 until 4) sum += outer[row * 5 + k] * inner[k * 5 + column]
            result[row * 5 + column] = sum
        }
    }
    return result
}

private fun rgbMatrix(m: DoubleArray, offset: Double = 0.0): FloatArray = floatArrayOf(
    m[0].toFloat(), m[1].toFloat(), m[2].toFloat(), 0f, offset.toFloat(),
    m[3].toFloat(), m[4].toFloat(), m[5].toFloat(), 0f, offset.toFloat(),
    m[6].toFloat(), m[7].toFloat(), m[8].toFloat(), 0f, offset.toFloat(),
    0f, 0f, 0f, 1f, 0f,
)

internal fun hueColorMatrix(degrees: Double): FloatArray {
    // At 0 degrees c is 1 and s is 0, and every entry reduces to the identity.
    val c = cos(degrees * PI / 180.0)
    val s = sin(degrees * PI / 180.0)
    return rgbMatrix(
        doubleArrayOf(
            0.213 + c * 0.787 - s * 0.213, 0.715 - c * 0.715 - s * 0.715, 0.072 - c * 0.072 + s * 0.928,
            0.213 - c * 0.213 + s * 0.143, 0.715 + c * 0.285 + s * 0.140, 0.072 - c * 0.072 - s * 0.283,
            0.213 - c * 0.213 - s * 0.787, 0.715 - c * 0.715 + s * 0.715, 0.072 + c * 0.928 + s * 0.072,
        ),
    )
}

/** Saturation in -1..1, where 0 leaves colours unchanged and -1 gives grey. */
internal fun saturationColorMatrix(saturation: Double): FloatArray {
    // s is 1 at saturation 0, which gives the identity; at -1, s is 0 and every row becomes the
    // luminance weights 0.213, 0.715, 0.072.
    val s = 1.0 + saturation
    return rgbMatrix(
        doubleArrayOf(
            0.213 + 0.787 * s, 0.715 - 0.715 * s, 0.072 - 0.072 * s,
            0.213 - 0.213 * s, 0.715 + 0.285 * s, 0.072 - 0.072 * s,
            0.213 - 0.213 * s, 0.715 - 0.715 * s, 0.072 + 0.928 * s,
        ),
    )
}

/** Contrast in -1..1 around mid grey; 0 leaves colours unchanged. */
internal fun contrastColorMatrix(contrast: Double): FloatArray {
    // Positive contrast scales by 1/(1-c), for example 0.5 gives k = 2 and an offset of -0.5, so
    // 0.5 maps to 0.5. Negative contrast scales by 1+c toward grey.
    val k = if (contrast > 0) 1.0 / (1.0 - contrast) else 1.0 + contrast
    return rgbMatrix(doubleArrayOf(k, 0.0, 0.0, 0.0, k, 0.0, 0.0, 0.0, k), 0.5 * (1.0 - k))
}

/** Maps channel values 0..1 onto minimum..maximum. */
internal fun brightnessColorMatrix(minimum: Double, maximum: Double): FloatArray {
    // For example, minimum 0.2 and maximum 0.8 give k = 0.6, so 0 maps to 0.2 and 1 maps to 0.8.
    val k = maximum - minimum
    return rgbMatrix(doubleArrayOf(k, 0.0, 0.0, 0.0, k, 0.0, 0.0, 0.0, k), minimum)
}

/** Skia's colour matrix from a 20-value row-major array. */
internal fun ColorMatrix(matrix: FloatArray): ColorMatrix = ColorMatrix(
    matrix[0], matrix[1], matrix[2], matrix[3], matrix[4],
    matrix[5], matrix[6], matrix[7], matrix[8], matrix[9],
    matrix[10], matrix[11], matrix[12], matrix[13], matrix[14],
    matrix[15], matrix[16], matrix[17], matrix[18], matrix[19],
)
