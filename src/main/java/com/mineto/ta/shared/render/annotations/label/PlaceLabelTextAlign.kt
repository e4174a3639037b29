/*
 * Names two text alignment choices, LEFT and CENTER; there is no right alignment.
 */
package com.mineto.ta.shared.render.annotations.label

internal enum class PlaceLabelTextAlign {
    LEFT,
    CENTER,
}
