package com.mineto.ta.shared.render.overlay

/** Visual bounds of the distance, flag and watermark overlays. */
data class OverlayPresentationMetadata(
    val distanceBounds: OverlayPresentationBounds? = null,
    val flagBounds: OverlayPresentationBounds? = null,
    val watermarkBounds: OverlayPresentationBounds? = null,
)
