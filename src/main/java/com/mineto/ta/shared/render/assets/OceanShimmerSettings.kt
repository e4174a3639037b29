package com.mineto.ta.shared.render.assets

/**
 * Switch for the ocean shimmer effect. OFF by default; flip [enabled] to turn it on.
 */
data class OceanShimmerSettings(val enabled: Boolean = false)
