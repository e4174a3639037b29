package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.clampSamples

/**
 * Which multisample technique the compositor applies for the off-screen frame
 * buffer, chosen from the device's sample capability.
 */
enum class MsaaStrategy {
    /** `EXT_multisampled_render_to_texture`: no separate resolve pass. */
    EXT_MULTISAMPLED_RENDER_TO_TEXTURE,

    /**
     * Multisample FBO + `glBlitFramebuffer` resolve; used when the EXT path is
     * unsupported or can't attach.
     */
    EXPLICIT_RESOLVE,

    /** No multisampling: no samples were granted. */
    SINGLE_SAMPLE,
}

fun chooseMsaaStrategy(
    requestedSamples: Int,
    maxSamples: Int,
    supportsMultisampledRenderToTexture: Boolean,
    canAttachExtMultisampleTexture: Boolean,
): MsaaDecision {
    // Per MsaaDecision, this is the request capped at the device maximum, e.g. requested 8 with
    // max 4 gives 4.
    val granted = clampSamples(requestedSamples, maxSamples)
    val strategy =
        when {
            granted == 0 -> MsaaStrategy.SINGLE_SAMPLE
            // The EXT path needs both the extension and a successful attach. Otherwise any granted
            // samples use an explicit resolve.
            supportsMultisampledRenderToTexture && canAttachExtMultisampleTexture ->
                MsaaStrategy.EXT_MULTISAMPLED_RENDER_TO_TEXTURE
            else -> MsaaStrategy.EXPLICIT_RESOLVE
        }
    return MsaaDecision(strategy, granted)
}
