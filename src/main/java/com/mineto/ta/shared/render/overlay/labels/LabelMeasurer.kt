package com.mineto.ta.shared.render.overlay.labels

/**
 * Platform text measurement for labels.
 */
fun interface LabelMeasurer {
    /** Measures `text` rendered at `size` with `fontStack`, returning a pair of dimensions. */
    fun measure(text: String, size: Double, fontStack: List<String>): Pair<Double, Double>
}
