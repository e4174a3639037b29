/*
 * Module-internal enum of three occupation kinds: exact slot, horizontal band and vertical side.
 */
package com.mineto.ta.shared.preview.state

internal enum class PreviewFlagOccupation {
    EXACT_SLOT,
    HORIZONTAL_BAND,
    VERTICAL_SIDE,
}
