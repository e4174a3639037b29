package com.mineto.ta.shared.render.annotations.label

/** Paint mode of a place label: filled or stroked. */
enum class PlaceLabelPaintMode { FILL, STROKE }
