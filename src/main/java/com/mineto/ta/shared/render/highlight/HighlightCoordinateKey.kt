/*
 * Pairs two Long bit values so that data-class equality and hashing can key coordinates.
 */
package com.mineto.ta.shared.render.highlight

internal data class HighlightCoordinateKey(val longitudeBits: Long, val latitudeBits: Long)
