package com.mineto.tada.host

/**
 * Readings taken from a GL context by [GlSelfTest]. When bringing up or querying the context fails,
 * every reading is null and [failure] holds the throwable.
 */
internal class GlProbe(
    val driver: String?,
    val vendor: String?,
    val renderer: String?,
    val version: String?,
    val shadingLanguageVersion: String?,
    val maxTextureSize: Int?,
    val maxSamples: Int?,
    val maxAnisotropy: Float?,
    val supportsMultisampledRenderToTexture: Boolean?,
    val failure: Throwable?,
)
