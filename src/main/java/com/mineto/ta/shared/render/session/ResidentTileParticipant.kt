/*
 * Keeps tiles of one kind resident in a shared store for the frame ranges a session prepares.
 * prepare widens the range, collects the deduplicated requirements of this kind, fetches the
 * missing tiles or refreshes the resident ones, retains each needed tile until its use's end
 * frame, and records the range. requireResident checks frames against the recorded ranges, advance
 * trims those ranges, and every call except close fails once the participant is closed.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.math.tiles.RequirementKey
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileRequirement
import com.mineto.ta.shared.render.math.tiles.TileRequirementUse
import com.mineto.ta.shared.render.world.surface.ResidentTile

internal class ResidentTileParticipant(
    override val slot: AssetResidencySlot,
    private val kind: TileKind,
    private val store: SessionResidentTileStore,
    private val requirements: (FrameRange) -> List<TileRequirementUse>,
    private val residencyRange: (FrameRange) -> FrameRange = { it },
    private val fetch: suspend (List<TileRequirement>) -> Map<RequirementKey, ByteArray>,
    private val refresh: (suspend (List<TileRequirement>) -> Map<RequirementKey, ByteArray>)? = null,
) : AssetResidencyParticipant {

    // Ranges may overlap; requireResident accepts a frame that falls in any one of them.
    private val preparedRanges = mutableListOf<FrameRange>()
    private var closed = false

    init {
        // A slot may only drive the tile kind it owns, so a mismatched pair fails at construction.
        require(slot.tileKind() == kind) { "asset slot $slot does not own tile kind $kind" }
    }

    override suspend fun prepare(range: FrameRange) {
        checkLive()
        val effectiveRange = residencyRange(range)
        val needed =
            requirements(effectiveRange)
                .filter { it.requirement.kind == kind }
                .distinctBy { it.requirement.key }

        // This is computed before any fetch, so the refresh branch is reached only when every
        // needed tile is already in the store.
        val missing = needed.filter { store.lookup(it.requirement.key) == null }
        val fetched = mutableListOf<Pair<TileRequirementUse, ResidentTile.Ready>>()
        // Missing tiles must all be fetched; when nothing is missing, refresh may replace resident ones.
        when {
            missing.isNotEmpty() -> {
                val bytesByKey = fetch(missing.map { it.requirement })
                missing.forEach { use ->
                    val bytes =
                        bytesByKey[use.requirement.key]
                            ?: error("tile loader omitted required ${use.requirement.key}")
                    fetched += use to ResidentTile.Ready(bytes)
                }
            }
            refresh != null && needed.isNotEmpty() -> {
                val bytesByKey = refresh.invoke(needed.map { it.requirement })
                needed.forEach { use ->
                    bytesByKey[use.requirement.key]?.let { fetched += use to ResidentTile.Ready(it) }
                }
            }
        }
        fetched.forEach { (use, tile) ->
            store.retain(use.requirement, tile, use.retainUntilFrameExclusive)
        }
        // Tiles that were already resident are retained here too, with this use's end frame.
        needed.forEach { use ->
            val tile = checkNotNull(store.lookup(use.requirement.key))
            store.retain(use.requirement, tile, use.retainUntilFrameExclusive)
        }
        preparedRanges += effectiveRange
    }

    override fun requireResident(frameIndex: Int) {
        checkLive()
        check(preparedRanges.any { it.contains(frameIndex) }) {
            "tile residency participant $slot has not prepared frame $frameIndex"
        }
    }

    override fun advance(pastFrameIndex: Int) {
        checkLive()
        store.advance(kind, pastFrameIndex)
        val next =
            preparedRanges.mapNotNull { range ->
                when {
                    range.endExclusive <= pastFrameIndex -> null
                    // A range that straddles the past frame is clipped: with pastFrameIndex 14,
                    // the range 10 until 20 becomes 14 until 20, and a range ending at or before
                    // 14 is dropped.
                    range.startInclusive < pastFrameIndex -> FrameRange(pastFrameIndex, range.endExclusive)
                    else -> range
                }
            }
        preparedRanges.clear()
        preparedRanges += next
    }

    override fun close() {
        // A second close returns here, so the store is cleared only once.
        if (closed) return
        closed = true
        preparedRanges.clear()
        store.clear(kind)
    }

    private fun checkLive() {
        check(!closed) { "tile residency participant $slot has been closed" }
    }
}
