package com.mineto.ta.shared.render.assets

/** Summary of a tile cache trim pass. */
data class TileCacheTrimResult(
    val scannedFiles: Int,
    val removedFiles: Int,
    val bytesBefore: Long,
    val bytesAfter: Long,
)
