package com.mineto.ta.shared.preview.session

/**
 * A target's identity, physical size and density; equal keys mean the same surface at the same size.
 */
data class PreviewTargetKey(
    val identity: Any,
    val physicalWidth: Int,
    val physicalHeight: Int,
    val displayDensity: Float,
) {
    constructor(target: PreviewRenderTarget) : this(
        target.identity,
        target.physicalWidth,
        target.physicalHeight,
        target.displayDensity,
    )
}
