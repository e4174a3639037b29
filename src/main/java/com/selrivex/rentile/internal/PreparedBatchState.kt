package com.selrivex.rentile.internal

import com.selrivex.rentile.RenderDiagnostic
import com.selrivex.rentile.RenderOptions
import com.selrivex.rentile.ResourceSubstitution
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.style.CompiledPreparedStyle
import okio.ByteString.Companion.encodeUtf8

internal data class PreparedBatchState(
    val contentKeys: Map<TileId, String>,
    val diagnostics: List<RenderDiagnostic>,
    val substitutions: Map<TileId, List<ResourceSubstitution>>,
    val resources: PreparedResources,
)

/** Holds a batch state for one render; closing releases the batch's lease count. */
internal class PreparedBatchLease(
    val state: PreparedBatchState,
    private val release: () -> Unit,
) : AutoCloseable {
    override fun close() = release()
}

/**
 * Content keys digest the style, the tile, the output size and the content of every resource
 * drawn, so equal keys mean equal pixels. Substitutions are listed per tile that has any.
 */
internal fun buildPreparedBatchState(
    style: CompiledPreparedStyle,
    tiles: List<TileId>,
    options: RenderOptions,
    resources: PreparedResources,
): PreparedBatchState {
    val contentKeys = tiles.associateWith { tile ->
        val digests = resources.raster[tile].orEmpty().map { it.contentDigest } +
            resources.vector[tile].orEmpty().map { it.contentDigest }
        "${style.digest}|${tile.z}/${tile.x}/${tile.y}|${options.outputSizePx}|${digests.joinToString(",")}"
            .encodeUtf8().sha256().hex()
    }
    val substitutions = tiles.associateWith { tile ->
        resources.raster[tile].orEmpty().mapNotNull { it.substitution } +
            resources.vector[tile].orEmpty().mapNotNull { it.substitution }
    }.filterValues { it.isNotEmpty() }
    return PreparedBatchState(contentKeys, emptyList(), substitutions, resources)
}
