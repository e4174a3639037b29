/*
 * Declares style operations on a map: checks for existing sources, layers and images, and adds,
 * removes or changes them.
 */
package com.mineto.ta.shared.mapbox

interface MapStyleAdapter {
    fun sourceExists(sourceId: String): Boolean
    fun layerExists(layerId: String): Boolean
    fun hasStyleImage(imageId: String): Boolean
    fun setLayerProperty(layerId: String, property: LayerProperty, value: Any)

    fun addVectorSource(sourceId: String, url: String)
    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun addStyleImage(imageId: String, imageUri: String)

    fun addFillLayer(config: FillLayerConfig)
    fun addLineLayer(config: LineLayerConfig)
    fun addFillExtrusionLayer(config: FillExtrusionLayerConfig)
    fun removeLayer(layerId: String)
}
