/*
 * Pairs a screen position with the pixel point used to measure pointer distance.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.ui.geometry.Offset
import com.obtarix.routemap.ScreenPosition

data class FlagSnapTarget(
    val position: ScreenPosition,
    val center: Offset,
)
