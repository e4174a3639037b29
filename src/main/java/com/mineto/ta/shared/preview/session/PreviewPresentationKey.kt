/*
 * Gathers the settings that shape a preview's look, including model sizing, labels, highlighting,
 * playback speed and per-route keys, into one immutable value whose generated equality and hash
 * cover every field.
 */
package com.mineto.ta.shared.preview.session

import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.obtarix.routemap.GeocodeMode
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.PlaceLabelStyle

/**
 * The map and list compare by contents, so separately built but equal collections still match,
 * route order matters, and a null flag, distance, line style or highlight config equals only
 * another null.
 */
data class PreviewPresentationKey(
    val modelSize: Float,
    val modelScaleMultipliers: Map<String, Double>,
    val flag: Flag?,
    val distance: Distance?,
    val lineStyle: LineStyle?,
    val showMapLabels: Boolean,
    val geocodeMode: GeocodeMode,
    val placeLabelStyle: PlaceLabelStyle,
    val placeLabelColor: Int,
    val placeLabelScale: Float,
    val placeLabelHideFlag: Boolean,
    val smootheningFactor: Float,
    val localiseMap: Boolean,
    val countryHighlightConfig: CountryHighlightConfig?,
    val avatarScale: Float,
    val highlightMode: HighlightMode,
    val playbackSpeed: Int,
    val selectedWatermarkSlot: Int,
    val route: List<PreviewRoutePresentationKey>,
)
