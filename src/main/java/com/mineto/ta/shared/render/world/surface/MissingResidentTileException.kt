package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.math.tiles.RequirementKey

/**
 * Typed build-frame failure, thrown when a required tile is not resident. It carries the exact
 * [RequirementKey] that was missing.
 */
internal class MissingResidentTileException(
    val requirement: RequirementKey,
) : IllegalStateException(
    "tile ${requirement.kind} ${requirement.cacheKey} ${requirement.z}/${requirement.x}/${requirement.y} is not resident"
)
