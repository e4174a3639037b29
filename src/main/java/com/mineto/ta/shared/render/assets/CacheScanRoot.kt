/*
 * Describes one cache directory to scan, with an eviction priority and file extension.
 */
package com.mineto.ta.shared.render.assets

import okio.Path

internal data class CacheScanRoot(
    val path: Path,
    val evictionPriority: Int,
    val extension: String,
)
