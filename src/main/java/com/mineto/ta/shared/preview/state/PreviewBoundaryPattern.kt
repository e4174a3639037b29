/*
 * Names two boundary fill patterns, GRID and DOTS, which also appear in PreviewBoundaryStyle.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewBoundaryPattern {
    GRID,
    DOTS,
}
