package com.mineto.ta.shared.render.highlight

import com.obtarix.routemap.VisibilityStyle

/**
 * A selected region with its draped mesh at three levels of detail, its resolved visual, optional
 * pattern and visibility style.
 */
internal class PreparedHighlightRegion(
    val selection: HighlightSelection,
    val mesh: PreparedHighlightDrapeMesh,
    val visual: ResolvedHighlightVisual,
    val pattern: HighlightPatternImage?,
    val visibilityStyle: VisibilityStyle,
    private val mediumMesh: PreparedHighlightDrapeMesh = mesh,
    private val coarseMesh: PreparedHighlightDrapeMesh = mediumMesh,
) {
    /**
     * Without medium or coarse meshes, every level falls back to the detailed mesh.
     */
    fun meshForZoom(zoom: Double, lodBias: Int = 0): PreparedHighlightDrapeMesh {
        require(lodBias in 0..2) { "highlight LOD bias must be in 0..2" }
        // Lower zoom levels use coarser meshes; the bias shifts further towards coarse.
        val zoomLevel = when {
            zoom <= HIGHLIGHT_COARSE_MAX_ZOOM -> 2
            zoom <= HIGHLIGHT_MEDIUM_MAX_ZOOM -> 1
            else -> 0
        }
        // Example: zoom 4.0 gives level 1, and bias 1 raises it to 2, the coarse mesh. A bias of 2
        // always selects coarse.
        return when ((zoomLevel + lodBias).coerceAtMost(2)) {
            0 -> mesh
            1 -> mediumMesh
            else -> coarseMesh
        }
    }
}
