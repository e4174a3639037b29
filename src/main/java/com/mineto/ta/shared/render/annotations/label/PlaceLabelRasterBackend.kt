/*
 * Contract for closable backends that turn a raster request into a result.
 */
package com.mineto.ta.shared.render.annotations.label

interface PlaceLabelRasterBackend : AutoCloseable {
    fun rasterize(request: PlaceLabelRasterRequest): PlaceLabelRasterResult
}
