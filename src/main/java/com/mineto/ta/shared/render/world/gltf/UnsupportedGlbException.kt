package com.mineto.ta.shared.render.world.gltf

/** Thrown for GLB input that uses an unsupported feature. */
class UnsupportedGlbException(message: String, cause: Throwable? = null) :
    InvalidGlbException(message, cause)
