package com.mineto.ta.shared.render.assets

/**
 * A light with color/intensity/direction all resolved to plain literals (no
 * expressions).
 */
private data class LiteralLight(val color: DoubleArray, val intensity: Double, val direction: DoubleArray? = null)
