/*
 * Records one cached tile file's path, byte size, last-modified time and eviction priority.
 */
package com.mineto.ta.shared.render.assets

import okio.Path

internal data class TileCacheLruEntry(
    val path: Path,
    val size: Long,
    val lastModifiedAtMillis: Long,
    val evictionPriority: Int,
)
