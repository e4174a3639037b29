package com.mineto.ta.shared.constants

/** Map tile edge in px. */
const val TILE_SIZE_PX: Double = 512.0

/** Model fade duration in milliseconds. */
const val MODEL_FADE_MS: Double = 400.0
