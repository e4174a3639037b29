package com.mineto.ta.shared.render.gl

/**
 * What the renderer draws into: its size, whether it is offscreen or the surface, and the
 * requested sample count.
 */
data class RenderTarget(
    val width: Int,
    val height: Int,
    val kind: RenderTargetKind,
    val samples: Int = DEFAULT_MAIN_RENDER_TARGET_SAMPLES,
) {
    init {
        // Both sides must be at least one pixel, so a 0x600 target fails here.
        require(width > 0 && height > 0) {
            "RenderTarget must have positive dimensions, got ${width}x$height"
        }
        // Zero is accepted; only a negative sample count fails.
        require(samples >= 0) {
            "RenderTarget.samples must not be negative, got $samples"
        }
    }

    companion object {
        /**
         * Defaults to four samples, the same as the constructor.
         */
        fun offscreen(width: Int, height: Int, samples: Int = DEFAULT_MAIN_RENDER_TARGET_SAMPLES): RenderTarget =
            RenderTarget(width, height, RenderTargetKind.OFFSCREEN, samples)

        fun surface(width: Int, height: Int, samples: Int = DEFAULT_MAIN_RENDER_TARGET_SAMPLES): RenderTarget =
            RenderTarget(width, height, RenderTargetKind.SURFACE, samples)
    }
}
