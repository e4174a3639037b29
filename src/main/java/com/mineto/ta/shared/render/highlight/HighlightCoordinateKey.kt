package com.mineto.ta.shared.render.highlight

/**
 * Equality and hashing compare the raw Long bits, not Double values.
 */
private data class HighlightCoordinateKey(val longitudeBits: Long, val latitudeBits: Long)
