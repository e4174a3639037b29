/*
 * Pairs a PreviewBoundaryStyle with a DrawableResource icon, which may be null.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.state.PreviewBoundaryStyle
import org.jetbrains.compose.resources.DrawableResource

internal data class BoundaryOption(
    val style: PreviewBoundaryStyle,
    val icon: DrawableResource?,
)
