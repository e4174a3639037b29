/*
 * Holds evaluated raster paint values, checks whether they change nothing, and turns the colour
 * adjustments into one Skia matrix colour filter.
 */
package com.selrivex.rentile.internal

import org.jetbrains.skia.ColorFilter
import org.jetbrains.skia.ColorMatrix

private data class EvaluatedRasterPaint(
  val opacity: Double,
  val brightnessMinimum: Double,
  val brightnessMaximum: Double,
  val contrast: Double,
  val hueRotate: Double,
  val saturation: Double,
) {
  /**
   * The hue is taken modulo 360, so 720 or -360 still counts as identity.
   */
  fun isIdentity(): Boolean =
    opacity == 1.0 &&
      brightnessMinimum == 0.0 &&
      brightnessMaximum == 1.0 &&
      contrast == 0.0 &&
      hueRotate % 360.0 == 0.0 &&
      saturation == 0.0

  /**
   * Opacity is left out here, so a paint that differs only in opacity yields null.
   */
  fun colorFilter(): ColorFilter? {
    val hasColorRegion =
      brightnessMinimum != 0.0 || brightnessMaximum != 1.0 ||
        contrast != 0.0 || hueRotate % 360.0 != 0.0 || saturation != 0.0
    if (!hasColorRegion) return null

    // Each step wraps the matrix built so far, in the order hue, saturation, contrast, brightness,
    // and any step at its neutral value is skipped.
    var matrix = identityColorMatrix()
    if (hueRotate % 360.0 != 0.0) {
      matrix = composeColorMatrices(hueColorMatrix(hueRotate), matrix)
    }
    if (saturation != 0.0) {
      matrix = composeColorMatrices(saturationColorMatrix(saturation), matrix)
    }
    if (contrast != 0.0) {
      matrix = composeColorMatrices(contrastColorMatrix(contrast), matrix)
    }
    if (brightnessMinimum != 0.0 || brightnessMaximum != 1.0) {
      matrix = composeColorMatrices(
        brightnessColorMatrix(brightnessMinimum, brightnessMaximum),
        matrix,
      )
    }
    return ColorFilter.makeMatrix(ColorMatrix(matrix))
  }
}
