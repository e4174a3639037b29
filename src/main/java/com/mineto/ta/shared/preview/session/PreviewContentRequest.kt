/*
 * Carries the route, animation state, resolved map id, style URL and watermark slot that
 * previewContentKeys reads.
 */
package com.mineto.ta.shared.preview.session

import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.RoutePoint

data class PreviewContentRequest(
    val route: List<RoutePoint>,
    val animationState: AnimationState,
    val resolvedMapId: Int,
    val styleUrl: String,
    val selectedWatermarkSlot: Int
)
