/*
 * Names two stroke end-cap choices, BUTT and ROUND, as an enum.
 */
package com.mineto.ta.shared.render.annotations.label

internal enum class PlaceLabelStrokeCap {
    BUTT,
    ROUND,
}
