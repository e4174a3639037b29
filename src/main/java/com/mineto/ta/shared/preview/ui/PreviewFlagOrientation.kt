/*
 * Two orientations a preview flag can take: horizontal or vertical.
 */
package com.mineto.ta.shared.preview.ui

enum class PreviewFlagOrientation {
    HORIZONTAL,
    VERTICAL
}
