/*
 * Pairs a screen position with the anchor point it snaps to.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.ui.geometry.Offset
import com.obtarix.routemap.ScreenPosition

internal data class DistanceSnapTarget(
    val position: ScreenPosition,
    val center: Offset,
)
