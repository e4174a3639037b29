package com.mineto.ta.shared.render.gl

/**
 * The fixed pipeline state: depth test, depth function, depth mask and blending.
 */
data class GlState(
    val depthTest: Boolean,
    /**
     * The depth function, present exactly when [depthTest] is set.
     */
    val depthFunc: DepthFunc?,
    val depthMask: Boolean,
    val blend: Boolean,
) {
    init {
        // Rejects a depth function without depth testing, and depth testing without a function.
        require(depthTest == (depthFunc != null)) {
            "depthFunc must be present exactly when depthTest is enabled"
        }
    }
}
