/*
 * Renders one map label end to end. MapLabelPass turns a feature into sprites, MapLabelGpuTarget
 * draws them into an offscreen GL framebuffer, and the readback is then scanned pixel by pixel.
 * The framebuffer is cleared to opaque blue, so any pixel whose blue byte drops below 255 was
 * painted. Every such pixel must fall inside a box around the feature's position.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.assets.Rgba
import com.mineto.ta.shared.render.compositor.GlMapLabelGpuBackend
import com.mineto.ta.shared.render.compositor.MapLabelGpuTarget
import com.mineto.ta.shared.render.gl.GlContext
import com.mineto.ta.shared.render.math.Camera
import com.mineto.tada.host.TadaOverlayAssets
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlinx.serialization.json.JsonPrimitive
import okio.Path.Companion.toPath

/** Map labels placed by MapLabelPass land on screen through the GL label target. */
class MapLabelRenderTest {
    @Test
    fun labelSpritesAreDrawnAtTheirAnchor() {
        val width = 320
        val height = 180
        val layer = LabelLayerSpec(
            id = "country-label", textField = JsonPrimitive("{name}"), textSize = JsonPrimitive(16), textFont = listOf("Open Sans Regular"),
            textColor = Rgba(20, 20, 20, 255), haloColor = Rgba(255, 255, 255, 255), haloWidth = 1f, transform = "none",
            anchor = "center", offset = 0f to 0f, minzoom = null, maxzoom = null,
        )
        // The pass takes its font from the bundled asset root, so the test needs those files on
        // the relative path.
        val pass = MapLabelPass(listOf(layer), width to height, TadaOverlayAssets("assets/bundled".toPath()))
        // The projector puts each feature at its (lng, lat) in pixels.
        val sprites = pass.frameSprites(
            listOf(PlaceFeature(200.0, 60.0, mapOf("name" to "Italia"))),
            Camera(0.0, 0.0, 4.0, 0.0, 0.0, width to height),
            project = { lng, lat -> lng to lat },
        )
        // The offscreen context is released in finally, so it goes away even when an assertion
        // fails.
        val context = GlContext.createOffscreen()
        try {
            val gl = context.gl
            val framebuffer = gl.framebuffer(width, height)
            gl.bindFramebuffer(framebuffer)
            // Blue is 255 everywhere before drawing, which is the baseline that changed() compares
            // against.
            gl.clear(0f, 0f, 1f, 1f)
            val target = MapLabelGpuTarget(GlMapLabelGpuBackend(gl), width, height)
            target.draw(sprites)
            val pixels = gl.readPixels(framebuffer)
            // The target is released once the pixels have been read back; the assertions only use
            // the byte array.
            target.release()
            // Pixels are RGBA rows of four bytes each, and offset 2 is blue. For example, (200,
            // 60) is byte (60 × 320 + 200) × 4 + 2 = 77 602. A white halo keeps blue at 255, so
            // mostly the dark text counts.
            fun changed(x: Int, y: Int) = pixels[(y * width + x) * 4 + 2].toInt() and 0xFF != 255
            val drawn = (0 until height).flatMap { y -> (0 until width).filter { x -> changed(x, y) }.map { x -> x to y } }
            assertTrue(drawn.isNotEmpty(), "no label pixels")
            // The feature sits at (200, 60), and the box allows 50 px either side in x and 20 px
            // in y.
            assertTrue(drawn.all { (x, y) -> x in 150..250 && y in 40..80 }, "label pixels outside the anchor box: ${drawn.first()} .. ${drawn.last()}")
        } finally {
            context.release()
        }
    }
}
