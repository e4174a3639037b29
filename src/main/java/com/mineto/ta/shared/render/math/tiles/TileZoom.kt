package com.mineto.ta.shared.render.math.tiles

import kotlin.math.max

/** [value] modulo [modulus] in `0 until modulus`, also for negative values: -1 mod 4 is 3. */
fun positiveMod(value: Int, modulus: Int): Int = ((value % modulus) + modulus) % modulus

/** Python 3 `round(value)`: the nearest integer, ties to the even one (2.5 gives 2). */
fun pythonRoundToInt(value: Double): Int = Math.rint(value).toInt()

/**
 * Raster tile grid zoom for a camera zoom: the rounded camera zoom, shifted by the source's
 * tile-size [zoomShift] and the quality [bias], never below 0.
 */
fun rasterTileZoom(zoom: Double, zoomShift: Int, bias: Int): Int =
    max(0, pythonRoundToInt(zoom) + zoomShift + bias)
