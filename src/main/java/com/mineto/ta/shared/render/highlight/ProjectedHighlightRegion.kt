/*
 * Holds separate vertex batches for fill, border and extrusion, each defaulting to a new empty
 * batch, plus projection counters that only code in this module can set.
 */
package com.mineto.ta.shared.render.highlight

/** Projected vertex batches for a region's fill, border and extrusion, with projection counters. */
internal class ProjectedHighlightRegion(
    val fillVertices: HighlightFloatBatch = HighlightFloatBatch(),
    val borderVertices: HighlightFloatBatch = HighlightFloatBatch(),
    val extrusionVertices: HighlightFloatBatch = HighlightFloatBatch(),
) {
    /**
     * Each counter starts at zero; code outside the module can only read it.
     */
    var sampledCoordinateCount: Int = 0
        internal set
    var groundInputCount: Int = 0
        internal set
    var visibleCellCount: Int = 0
        internal set
    var visibleBorderSegmentCount: Int = 0
        internal set
    var testedCellCount: Int = 0
        internal set
    var testedBorderSegmentCount: Int = 0
        internal set
}
