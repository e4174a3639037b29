package com.mineto.tada.host

import com.mineto.ta.shared.render.session.RenderProfile

/** The terrain exaggeration scale the server render profile uses. */
const val TADA_TERRAIN_EXAGGERATION_SCALE = 1.0

/** The render profile for server-side TADA renders. */
fun serverRenderProfile(): RenderProfile =
    RenderProfile(
        terrainExaggerationScale = TADA_TERRAIN_EXAGGERATION_SCALE,
        tileSubstitutionFraction = SEALED_BUNDLE_TILE_SUBSTITUTION_FRACTION,
    )

/** The tile substitution fraction for renders from a sealed bundle. */
const val SEALED_BUNDLE_TILE_SUBSTITUTION_FRACTION = 0.0
