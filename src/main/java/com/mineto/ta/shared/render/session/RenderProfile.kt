/*
 * Holds one session's rendering settings as an immutable value whose constructor rejects
 * out-of-range settings, so every instance has already passed each check in the init block. The
 * defaults describe the full-quality setup. fromPerformanceLevel builds a profile from a 0..1
 * level, and only the preview frame stride varies with that level. isPreviewFpsReduced reads that
 * stride back.
 */
package com.mineto.ta.shared.render.session

data class RenderProfile(
    val tileZoomBias: Int = 0,
    val planeTextureBudgetBytes: Long = 2L * 1024 * 1024 * 1024,
    val globeTextureBudgetBytes: Long = 1024L * 1024 * 1024,
    val requestedMsaaSamples: Int = 4,
    val terrainEnabled: Boolean = true,
    val terrainExaggerationScale: Double = 1.0,
    val shadowsEnabled: Boolean = true,
    val prewarmInitialPlaneSurface: Boolean = false,
    val prewarmPlaneSurfaceTextureClosure: Boolean = false,
    val baseMapLabelsEnabled: Boolean = false,
    val oceanShimmerEnabled: Boolean = false,
    val modelTextureMaxSidePx: Int = Int.MAX_VALUE,
    val videoDecodeMaxShortSidePx: Int = 480,
    val videoProductMaxShortSidePx: Int = 480,
    val videoDecodeExactFrames: Boolean = true,
    val videoFrameResidentBytes: Long = 64L * 1024 * 1024,
    val videoFrameResidentCount: Int = 32,
    val videoFrameSampleStride: Int = 1,
    val highlightLodBias: Int = 0,
    /** One-based frame stride; values above `1` reduce the preview frame rate. */
    val frameSkipLevel: Int = 1,
    /** Largest fraction of tiles the replay may substitute, in 0.0..1.0. */
    val tileSubstitutionFraction: Double = 0.05,
    /** Whether substituted tiles are requested again on replay. */
    val retrySubstitutedTilesOnReplay: Boolean = false,
) {
    /**
     * Each require throws IllegalArgumentException during construction, so copy() with a bad value
     * fails the same way as a direct constructor call.
     */
    init {
        // The bias may only lower the tile zoom, never raise it above zero.
        require(tileZoomBias <= 0) { "tileZoomBias must be zero or negative" }
        require(planeTextureBudgetBytes > 0) { "plane texture budget must be positive" }
        require(globeTextureBudgetBytes > 0) { "globe texture budget must be positive" }
        require(requestedMsaaSamples >= 0) { "requested MSAA samples must not be negative" }
        // The scale can only flatten terrain or leave it unchanged. 1.0 is the largest allowed
        // value, and zero, negative, NaN or infinite values fail.
        require(terrainExaggerationScale.isFinite() && terrainExaggerationScale > 0.0 && terrainExaggerationScale <= 1.0) {
            "terrainExaggerationScale must be finite and in (0, 1], got $terrainExaggerationScale"
        }
        require(frameSkipLevel in MIN_PREVIEW_FRAME_SKIP_LEVEL..MAX_PREVIEW_FRAME_SKIP_LEVEL) {
            "frameSkipLevel must be in 1..4"
        }
        // Any profile with ocean shimmer turned on is rejected, so false is the only value that
        // constructs.
        require(!oceanShimmerEnabled) { "ocean shimmer is disabled for the Android v1 milestone" }
        require(modelTextureMaxSidePx > 0) { "modelTextureMaxSidePx must be positive, got $modelTextureMaxSidePx" }
        require(videoDecodeMaxShortSidePx > 0) { "videoDecodeMaxShortSidePx must be positive, got $videoDecodeMaxShortSidePx" }
        require(videoProductMaxShortSidePx > 0) { "videoProductMaxShortSidePx must be positive, got $videoProductMaxShortSidePx" }
        require(videoFrameResidentBytes > 0) { "videoFrameResidentBytes must be positive, got $videoFrameResidentBytes" }
        require(videoFrameResidentCount > 0) { "videoFrameResidentCount must be positive, got $videoFrameResidentCount" }
        require(videoFrameSampleStride > 0) { "videoFrameSampleStride must be positive, got $videoFrameSampleStride" }
        require(highlightLodBias in 0..2) { "highlightLodBias must be in 0..2, got $highlightLodBias" }
        // The isFinite test rules out NaN explicitly before the range check.
        require(tileSubstitutionFraction.isFinite() && tileSubstitutionFraction in 0.0..1.0) {
            "tileSubstitutionFraction must be finite and in 0.0..1.0"
        }
    }

    /**
     * True for any stride of 2 or more, while the default of 1 keeps the full frame rate.
     */
    val isPreviewFpsReduced: Boolean
        get() = frameSkipLevel > 1

    companion object {
        /**
         * Only the frame stride depends on the level, and every other argument repeats the
         * constructor default.
         */
        fun fromPerformanceLevel(performanceLevel: Float): RenderProfile {
            // Values outside 0..1, and NaN, throw before any profile is built.
            require(performanceLevel.isFinite() && performanceLevel in 0f..1f) {
                "performanceLevel must be finite and in 0..1, got $performanceLevel"
            }
            // toInt truncates, so 0.5 gives 4 - 1.5 = 2.5 and a stride of 2, and 0.01 gives 3.97
            // and a stride of 3. Stride 4 therefore occurs only at exactly 0. Stride 1 needs a
            // level above two thirds, for example 0.7, which gives 1.9.
            return RenderProfile(
                tileZoomBias = 0,
                planeTextureBudgetBytes = 2L * 1024 * 1024 * 1024,
                globeTextureBudgetBytes = 1024L * 1024 * 1024,
                requestedMsaaSamples = 4,
                terrainEnabled = true,
                terrainExaggerationScale = 1.0,
                shadowsEnabled = true,
                prewarmInitialPlaneSurface = false,
                prewarmPlaneSurfaceTextureClosure = false,
                baseMapLabelsEnabled = false,
                oceanShimmerEnabled = false,
                modelTextureMaxSidePx = Int.MAX_VALUE,
                videoDecodeMaxShortSidePx = 480,
                videoProductMaxShortSidePx = 480,
                videoDecodeExactFrames = true,
                videoFrameResidentBytes = 64L * 1024 * 1024,
                videoFrameResidentCount = 32,
                videoFrameSampleStride = 1,
                highlightLodBias = 0,
                // Level 0 maps to a stride of 4, level 1 to a stride of 1.
                frameSkipLevel = (4 - performanceLevel * 3).toInt(),
            )
        }
    }
}
