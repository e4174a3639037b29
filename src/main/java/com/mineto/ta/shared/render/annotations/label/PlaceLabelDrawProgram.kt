package com.mineto.ta.shared.render.annotations.label

/** Canvas size together with the draw commands for a place label. */
internal data class PlaceLabelDrawProgram(
    val width: Int,
    val height: Int,
    val commands: List<PlaceLabelDrawCommand>,
)
