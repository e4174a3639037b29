/*
 * Places city labels with placeLabels and checks which texts survive collision, rank, stickiness
 * and viewport rules. The projector returns each feature's longitude and latitude unchanged as
 * screen pixels. The measurer gives a width of length × size × 0.6 and a height equal to size.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.assets.Rgba
import com.mineto.ta.shared.render.math.Camera
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.JsonPrimitive

class LabelPlacementTest {
    private val layer = LabelLayerSpec(
        id = "place-city", textField = JsonPrimitive("{name}"), textSize = JsonPrimitive(14), textFont = listOf("Open Sans Regular"),
        textColor = Rgba(0, 0, 0, 255), haloColor = Rgba(255, 255, 255, 255), haloWidth = 1f, transform = "none",
        anchor = "center", offset = 0f to 0f, minzoom = null, maxzoom = null,
    )
    /**
     * The last argument is the 800×400 viewport that the off-screen check in the test measures
     * against.
     */
    private val camera = Camera(0.0, 0.0, 5.0, 0.0, 0.0, 800 to 400)

    // Screen position = (lng, lat) for these tests; rank orders the competitors.
    private fun feature(name: String, x: Double, y: Double, rank: Int) = PlaceFeature(x, y, mapOf("name" to name, "rank" to rank))

    /**
     * The sticky set holds the keys of labels placed on the previous frame; the output lists only
     * the text of each placed label.
     */
    private fun place(features: List<PlaceFeature>, sticky: Set<LabelFeatureKey> = emptySet()): List<String> =
        placeLabels(
            features, listOf(layer), camera, { lng, lat -> lng to lat },
            { text, size, _ -> text.length * size * 0.6 to size }, sticky,
        ).map { it.text }

    @Test
    fun overlappingLabelsYieldByRankStickinessAndViewport() {
        val paris = feature("Paris", 100.0, 100.0, 1)
        // At size 14, Paris is 5 × 14 × 0.6 = 42 px wide and Lyon is 33.6 px. Their centres are 10
        // px apart in x and 4 px in y, so the boxes overlap and one label must yield.
        val lyon = feature("Lyon", 110.0, 104.0, 2)
        val nice = feature("Nice", 500.0, 300.0, 3)
        // Paris wins on rank even though it comes second in the input. Nice lies far from both and
        // is placed either way.
        assertEquals(listOf("Paris", "Nice"), place(listOf(lyon, paris, nice)))
        // A label shown on the previous frame keeps its place against a better-ranked newcomer.
        assertEquals(listOf("Lyon", "Nice"), place(listOf(lyon, paris, nice), setOf(labelFeatureKey("Lyon", lyon))))
        // A label wholly off screen is not placed.
        assertEquals(emptyList(), place(listOf(feature("Far", -500.0, 100.0, 1))))
    }
}
