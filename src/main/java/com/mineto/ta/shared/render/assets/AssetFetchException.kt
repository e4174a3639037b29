package com.mineto.ta.shared.render.assets

/**
 * An asset download failed. [retryable] marks failures a caller may retry.
 *
 * [forbidsFallback] marks failures that must not be covered by silently substituting a
 * lower-fidelity copy. When it is false the failure may be substituted with a fallback.
 */
class AssetFetchException(
    message: String,
    val retryable: Boolean = false,
    val forbidsFallback: Boolean = false,
) : Exception(message)
