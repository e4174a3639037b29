package com.mineto.ta.shared.render.overlay

/**
 * Area a flag claims, deciding which distance positions collide.
 */
internal enum class Occupation {
    /** The flag takes exactly its own screen slot. */
    EXACT_SLOT,

    /** The flag takes the whole top, center or bottom band. */
    HORIZONTAL_BAND,

    /** The flag takes the whole left, center or right side. */
    VERTICAL_SIDE,
}
