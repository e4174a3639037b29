package com.mineto.ta.shared.render.overlay.labels

/**
 * One label competing for placement in placeLabels.
 */
internal data class Candidate(
    val stickyRank: Int,
    val layerIndex: Int,
    val rank: Double,
    val size: Double,
    val collisionBox: LabelBox,
    val featureOrder: Int,
    val group: LabelGroup,
    val row: Int,
    val x: Double,
    val y: Double,
)
