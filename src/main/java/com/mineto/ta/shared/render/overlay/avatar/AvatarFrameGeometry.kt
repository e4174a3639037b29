package com.mineto.ta.shared.render.overlay.avatar

/**
 * Immutable frame description: viewport size, optional photo circle and the corner radius of the
 * square frame. The photo circle is kept in floating point coordinates.
 */
data class AvatarFrameGeometry(
    val viewportWidth: Double,
    val viewportHeight: Double,
    val photoCircle: Triple<Double, Double, Double>?,
    val squareCornerRadius: Double
) {
    /**
     * Height over width: a 200 by 100 viewport gives 0.5; zero width gives infinity or NaN.
     */
    val aspectRatio: Double get() = viewportHeight / viewportWidth
}
