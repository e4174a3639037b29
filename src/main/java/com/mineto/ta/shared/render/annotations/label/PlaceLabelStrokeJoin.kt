/*
 * Names two stroke corner-join choices, MITER and ROUND, as an enum.
 */
package com.mineto.ta.shared.render.annotations.label

internal enum class PlaceLabelStrokeJoin {
    MITER,
    ROUND,
}
