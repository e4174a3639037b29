package com.mineto.ta.shared.render.overlay.labels

/**
 * Takes no text, so results depend only on size and font stack.
 */
fun interface LabelMeasureBounds {
    /** Measures for `size` and `fontStack`, returning a pair of dimensions. */
    fun measure(size: Double, fontStack: List<String>): Pair<Double, Double>
}
