// Stand-in for the live map SDK's style (a host that is not rebuilt here): it records the sources,
// layers, images and layer properties it is given, so the country highlighter can run without a map.
package stubs.mapbox

import com.mineto.ta.shared.mapbox.FillExtrusionLayerConfig
import com.mineto.ta.shared.mapbox.FillLayerConfig
import com.mineto.ta.shared.mapbox.LayerProperty
import com.mineto.ta.shared.mapbox.LineLayerConfig
import com.mineto.ta.shared.mapbox.MapStyleAdapter

class RecordingMapStyleAdapter : MapStyleAdapter {
    /** Source id -> TileJSON url. */
    val sources = LinkedHashMap<String, String>()
    /** Layer id -> its config (FillLayerConfig, LineLayerConfig or FillExtrusionLayerConfig). */
    val layers = LinkedHashMap<String, Any>()
    val images = LinkedHashMap<String, String>()
    /** Layer id -> the last value set for each property. */
    val properties = LinkedHashMap<String, MutableMap<LayerProperty, Any>>()

    override fun sourceExists(sourceId: String): Boolean = sourceId in sources
    override fun layerExists(layerId: String): Boolean = layerId in layers
    override fun hasStyleImage(imageId: String): Boolean = imageId in images

    override fun setLayerProperty(layerId: String, property: LayerProperty, value: Any) {
        if (layerId in layers) properties.getOrPut(layerId) { LinkedHashMap() }[property] = value
    }

    override fun addVectorSource(sourceId: String, url: String) { sources[sourceId] = url }
    override suspend fun addStyleImage(imageId: String, imageUri: String) { images[imageId] = imageUri }
    override fun addFillLayer(config: FillLayerConfig) { layers[config.layerId] = config }
    override fun addLineLayer(config: LineLayerConfig) { layers[config.layerId] = config }
    override fun addFillExtrusionLayer(config: FillExtrusionLayerConfig) { layers[config.layerId] = config }

    override fun removeLayer(layerId: String) {
        layers.remove(layerId)
        properties.remove(layerId)
    }
}
