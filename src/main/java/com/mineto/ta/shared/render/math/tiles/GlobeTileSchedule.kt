package com.mineto.ta.shared.render.math.tiles

/** Per-frame lists of tile entries; [entries] clamps the requested frame index to the
 *  available range. */
data class GlobeTileSchedule(val frames: List<List<GlobeTileEntry>>) {
    fun entries(index: Int): List<GlobeTileEntry> {
        // Needed because coerceIn(0, -1) throws on an empty list.
        if (frames.isEmpty()) return emptyList()
        // Negative indices give the first frame and indices past the end give the last.
        return frames[index.coerceIn(0, frames.lastIndex)]
    }
}
