/*
 * IllegalStateException that keeps the RequirementKey which could not be served and puts its kind,
 * cache key and z/x/y in the message.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.math.tiles.RequirementKey

internal class RequiredResidentTileUnavailableException(
    val requirement: RequirementKey,
) : IllegalStateException(
    "required tile ${requirement.kind} ${requirement.cacheKey} " +
        "${requirement.z}/${requirement.x}/${requirement.y} is unavailable",
)
