/*
 * Three vertical snap positions, listed from top to bottom.
 */
package com.mineto.ta.shared.preview.ui

enum class PreviewVerticalSnap {
    TOP,
    CENTER,
    BOTTOM,
}
