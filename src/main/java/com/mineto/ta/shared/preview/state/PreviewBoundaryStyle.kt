/*
 * Lists seven boundary styles; NONE comes first, so its ordinal is zero.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewBoundaryStyle {
    NONE,
    SOLID,
    EXTRUSION,
    GRID,
    DOTS,
    DASHED,
    FLAG,
}
