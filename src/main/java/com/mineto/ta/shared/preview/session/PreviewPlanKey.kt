/*
 * Keys a preview plan by duration, animation style, projection, label visibility and route;
 * equality compares every field, with route entries compared in order.
 */
package com.mineto.ta.shared.preview.session

import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.VisibilityStyle

data class PreviewPlanKey(
    val videoDuration: Int,
    val animationStyle: AnimationStyle,
    val projection: String,
    val placeLabelVisibility: VisibilityStyle,
    val route: List<PreviewRoutePlanKey>
)
