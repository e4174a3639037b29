/*
 * Column of a screen position, used to test whether positions share a side.
 */
package com.mineto.ta.shared.render.overlay

internal enum class HorizontalAnchor {
    LEFT,
    CENTER,
    RIGHT,
}
