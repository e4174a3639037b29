/*
 * Bundles cover style, map URL, route, highlight settings, theme and physical size into one
 * immutable value.
 */
package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.GeocodeMode
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.TerraInkThemeId

/**
 * Generated equality compares every field, the route element by element in order, and two null
 * optional settings count as equal.
 */
internal data class CoverEditorSnapshotKey(
    val style: CoverStyle,
    val mapStyleUrl: String,
    val route: List<RoutePoint>,
    val lineStyle: LineStyle?,
    val geocodeMode: GeocodeMode,
    val highlightMode: HighlightMode,
    val countryHighlightConfig: CountryHighlightConfig?,
    val terraInkTheme: TerraInkThemeId,
    val physicalWidth: Int,
    val physicalHeight: Int,
)
