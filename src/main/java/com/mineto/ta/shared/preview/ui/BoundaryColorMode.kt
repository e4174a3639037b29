/*
 * Lists the two modes, PALETTE and SOLID, for coloring preview boundaries.
 */
package com.mineto.ta.shared.preview.ui

internal enum class BoundaryColorMode {
    PALETTE,
    SOLID
}
