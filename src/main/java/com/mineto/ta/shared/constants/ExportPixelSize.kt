package com.mineto.ta.shared.constants

/** Export frame size in pixels. */
data class ExportPixelSize(
    val width: Int,
    val height: Int,
)
