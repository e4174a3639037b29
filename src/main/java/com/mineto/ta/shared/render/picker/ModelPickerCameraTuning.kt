/*
 * Holds the picker's camera zoom, pitch, bearing and model size, and rejects bad values at
 * construction. Every instance therefore has finite values, a pitch within 0..85 and a positive
 * model size.
 */
package com.mineto.ta.shared.render.picker

data class ModelPickerCameraTuning(
    val zoom: Double,
    val pitch: Double,
    val bearing: Double,
    val modelSize: Float,
) {
    init {
        require(zoom.isFinite()) { "Model picker zoom must be finite" }
        require(pitch.isFinite() && pitch in 0.0..85.0) {
            "Model picker pitch must be finite and in 0..85"
        }
        require(bearing.isFinite()) { "Model picker bearing must be finite" }
        require(modelSize.isFinite() && modelSize > 0F) {
            "Model picker model size must be finite and positive"
        }
    }
}
