package com.mineto.ta.shared.render.gl

/**
 * The capability limits of a context, queried once by [GlContext] and held
 * for the context's lifetime.
 *
 * @property maxSamples `GL_MAX_SAMPLES`.
 * @property maxAnisotropy `GL_MAX_TEXTURE_MAX_ANISOTROPY` when
 *   `GL_EXT_texture_filter_anisotropic` is present, else 1.
 */
class GlCapabilities(
    val maxSamples: Int,
    val maxAnisotropy: Float,
    /**
     * Whether `glRenderbufferStorageMultisampleEXT` / `glFramebufferTexture2DMultisampleEXT` are
     * *actually* invokable, not merely advertised: the probe also requires the entry points to
     * resolve.
     */
    val supportsMultisampledRenderToTexture: Boolean,
) {
    /**
     * Plain class with reference equality; this string exists for logs and diagnostics.
     */
    override fun toString(): String =
        "GlCapabilities(maxSamples=$maxSamples, maxAnisotropy=$maxAnisotropy, " +
            "supportsMultisampledRenderToTexture=$supportsMultisampledRenderToTexture)"
}
