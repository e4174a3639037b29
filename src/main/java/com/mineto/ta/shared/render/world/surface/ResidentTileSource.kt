/*
 * Single-method interface, so a lambda can map a requirement to a ResidentTile or null.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.math.tiles.RequirementKey

internal fun interface ResidentTileSource {
    fun lookup(requirement: RequirementKey): ResidentTile?
}
