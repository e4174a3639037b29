/*
 * Pairs a tile id with its PNG bytes, content key and diagnostics.
 */
package com.selrivex.rentile

data class RenderedTile(
    val id: TileId,
    val pngBytes: ByteArray,
    val contentKey: String,
    val diagnostics: List<RenderDiagnostic> = emptyList(),
)
