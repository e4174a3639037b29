package com.mineto.ta.shared.render.world.gltf

/**
 * Malformed-input failure for the GLB parser: truncated or structurally invalid input.
 */
open class InvalidGlbException(message: String, cause: Throwable? = null) : Exception(message, cause)
