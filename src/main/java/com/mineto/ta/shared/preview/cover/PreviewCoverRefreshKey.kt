package com.mineto.ta.shared.preview.cover

import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.TerraInkThemeId

/** Inputs that decide whether the preview cover needs a refresh. */
data class PreviewCoverRefreshKey(
    val route: List<RoutePoint>,
    val aspectRatio: AspectRatio,
    val mapStyleId: Int,
    val lineStyle: LineStyle?,
    val terraInkTheme: TerraInkThemeId,
    val coverStyle: CoverStyle,
)
