/*
 * Groups the fine, medium and coarse drape meshes as one value.
 */
package com.mineto.ta.shared.render.highlight

internal data class PreparedHighlightMeshes(
    val fine: PreparedHighlightDrapeMesh,
    val medium: PreparedHighlightDrapeMesh,
    val coarse: PreparedHighlightDrapeMesh,
)
