package com.mineto.ta.shared.render.assets

/**
 * Raised when a style cannot be resolved.
 */
public class StyleResolutionError(
    message: String
) : Exception(message)
