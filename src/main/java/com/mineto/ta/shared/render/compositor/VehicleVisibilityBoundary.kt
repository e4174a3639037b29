package com.mineto.ta.shared.render.compositor

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Decides per frame whether the prepared vehicles are drawn at all.
 */
@StabilityInferred(parameters = 1)
class VehicleVisibilityBoundary(
    private val isVisible: (Int) -> Boolean,
) {
    /**
     * Hidden frames get an empty list rather than null; otherwise prepared is returned as it is.
     */
    fun <T> vehiclesForDraw(frameIndex: Int, prepared: List<T>): List<T> =
        if (isVisible(frameIndex)) prepared else emptyList()
}
