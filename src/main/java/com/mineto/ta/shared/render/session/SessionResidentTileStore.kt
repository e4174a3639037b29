package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.math.tiles.RequirementKey
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileRequirement
import com.mineto.ta.shared.render.world.surface.ResidentTile
import com.mineto.ta.shared.render.world.surface.ResidentTileSource

/**
 * The session's resident tile bytes, shared by the raster, vector and terrain participants. Each
 * tile stays until the frame its latest retain covers has been advanced past.
 */
internal class SessionResidentTileStore {
    private class Entry(val tile: ResidentTile.Ready, var untilExclusive: Int)

    private val entries = LinkedHashMap<RequirementKey, Entry>()

    @Synchronized
    fun lookup(key: RequirementKey): ResidentTile.Ready? = entries[key]?.tile

    /** Stores [tile] for [requirement]; a tile already retained longer keeps its later frame. */
    @Synchronized
    fun retain(requirement: TileRequirement, tile: ResidentTile.Ready, untilExclusive: Int) {
        val existing = entries[requirement.key]
        entries[requirement.key] = Entry(tile, maxOf(untilExclusive, existing?.untilExclusive ?: untilExclusive))
    }

    /** Drops the tiles of [kind] that no frame from [pastFrameIndex] on still needs. */
    @Synchronized
    fun advance(kind: TileKind, pastFrameIndex: Int) {
        entries.entries.removeAll { (key, entry) -> key.kind == kind && entry.untilExclusive <= pastFrameIndex }
    }

    @Synchronized
    fun clear(kind: TileKind) {
        entries.keys.removeAll { it.kind == kind }
    }

    fun residentTile(key: RequirementKey): ResidentTile? = lookup(key)

    /** A view of the store for the surfaces, which look tiles up as they draw. */
    fun snapshot(): ResidentTileSource = ResidentTileSource(::lookup)
}
