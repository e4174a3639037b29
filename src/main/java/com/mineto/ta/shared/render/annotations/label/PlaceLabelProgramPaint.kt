/*
 * Describes how one shape is painted: its ARGB colour, fill or stroke with width, cap and join,
 * and an optional blur radius.
 */
package com.mineto.ta.shared.render.annotations.label

internal data class PlaceLabelProgramPaint(
    val argb: Int,
    val mode: PlaceLabelPaintMode = PlaceLabelPaintMode.FILL,
    val strokeWidth: Double = 0.0,
    val cap: PlaceLabelStrokeCap = PlaceLabelStrokeCap.BUTT,
    val join: PlaceLabelStrokeJoin = PlaceLabelStrokeJoin.MITER,
    val blurRadius: Double? = null,
)
