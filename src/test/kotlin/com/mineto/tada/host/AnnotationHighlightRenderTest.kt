/*
 * Renders short route animations end to end through taRenderMain against a local tile server stub,
 * then checks rendered pixels for a photo annotation card's timing, an origin avatar, country
 * highlight fills, borders and flags, and the refusal of video and 3D element annotations. Each
 * test builds an ExportConfig. render writes that config, a FramePlan built by AnimationBuilder
 * and the asset files into a temporary bundle, runs the render command, and splits the returned
 * byte stream into RGBA frames keyed by frame index. count then tallies the pixels whose colour
 * matches a predicate, so the assertions compare colour areas rather than exact images.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.builder.AnimationBuilder
import com.mineto.ta.shared.builder.Viewport
import com.mineto.ta.shared.constants.defaultAnimationState
import com.mineto.ta.shared.plan.FramePlan
import com.obtarix.routemap.Annotation
import com.obtarix.routemap.AnnotationMedia
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.CountryHighlightPalletItem
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import com.obtarix.routemap.MediaType
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.Running
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.VisibilityStyle
import com.obtarix.routemap.ipc.ExportConfig
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlin.math.abs
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.tileserver.TileServerStub

class AnnotationHighlightRenderTest {
    /**
     * Both stops use one car model whose URL render always maps to a bundled glb file, so every
     * plan here can resolve its model asset.
     */
    private val car = ThreeDModel(id = 7, model_files = listOf("https://models.test/car.glb"))
    private val paris = RoutePoint(latitude = 48.85, longitude = 2.35, model = car, is_origin = true)
    private val berlin = RoutePoint(latitude = 52.5, longitude = 13.4, model = car, is_destination = true)

    /**
     * Holds the plan the bundle was written with, the renderer's event text and the decoded frames
     * keyed by frame index.
     */
    private class Rendered(val plan: FramePlan, val events: String, val frames: Map<Int, ByteArray>)

    /**
     * Renders the inclusive frame range from a fresh temporary bundle whose style points at the
     * stub server. expectedCode lets a test expect a failing exit; frames then holds whatever the
     * stream carried before the failure.
     */
    private fun render(base: ExportConfig, assets: Map<String, Pair<String, ByteArray>>, frames: IntRange, expectedCode: Int = 0): Rendered = TileServerStub(File("stubs/tile-server/sample")).use { server ->
        val config = base.copy(style = "${server.baseUrl}/style.json")
        val dir = Files.createTempDirectory("ta-render-annot").toFile()
        // The route points and style come from the config, so a config without animation_state or
        // animation_style throws a NullPointerException here; the viewport is the 180 by 320 size
        // from the companion object.
        val plan = AnimationBuilder.create(config.route_points, config.animation_state!!.animation_style!!, 10_000, 10, VisibilityStyle.VISIBILITY_STYLE_VISITED)
            .build(Viewport(WIDTH, HEIGHT))
        // The car model is always added, so callers pass only their extra assets; a caller entry
        // with the same URL key would be replaced by this one, since the right-hand side of a map
        // plus wins.
        val all = assets + ("https://models.test/car.glb" to ("m/car.glb" to File("stubs/catalogue/data/files/family_car_0.glb").readBytes()))
        all.values.forEach { (path, bytes) -> File(dir, path).apply { parentFile.mkdirs() }.writeBytes(bytes) }
        // Builds the body of the manifest's URL-to-relative-path JSON object by plain
        // interpolation, which relies on the URLs and paths here containing no quotes or
        // backslashes.
        val entries = all.entries.joinToString(",") { (url, file) -> "\"$url\": \"${file.first}\"" }
        writeBundle(dir, config, plan, entries)
        val stream = ByteArrayOutputStream()
        val events = ByteArrayOutputStream()
        // The command line takes an exclusive end, so 0 until 100 becomes 0:100 and
        // driving..driving becomes n:n+1.
        val code = taRenderMain(
            arrayOf(
                "render", "--bundle", dir.path, "--frames", "${frames.first}:${frames.last + 1}",
                "--cache-dir", File(dir, "cache").path, "--persistent-dir", File(dir, "persistent").path,
            ),
            stream,
            events,
        )
        // The events text is the failure message, so a wrong exit code shows the renderer's own
        // error report.
        assertEquals(expectedCode, code, events.toString())
        val buffer = ByteBuffer.wrap(stream.toByteArray()).order(ByteOrder.LITTLE_ENDIAN)
        // Skips the 8-byte stream header. Each frame record after it is a 4-byte marker, a 4-byte
        // index, a 4-byte length and that many RGBA bytes, all little-endian.
        buffer.position(8)
        val out = linkedMapOf<Int, ByteArray>()
        // Stops once a full 12-byte record header no longer fits or the next int is not the frame
        // marker; getInt with an explicit position peeks without moving the buffer.
        while (buffer.remaining() > 12 && buffer.getInt(buffer.position()) == 0x4d415246) {
            buffer.position(buffer.position() + 4)
            val index = buffer.int
            // Reads the length and then fills an array of that size; the linked map keeps stream
            // order, and a repeated index would replace the earlier frame.
            out[index] = ByteArray(buffer.int).also { buffer.get(it) }
        }
        Rendered(plan, events.toString(), out)
    }

    /**
     * Steps through the array four bytes at a time, masks each channel to 0..255, ignores alpha
     * and counts the pixels the predicate accepts; a 180 by 320 frame has 57,600 pixels.
     */
    private fun count(rgba: ByteArray, matches: (Int, Int, Int) -> Boolean): Int =
        (rgba.indices step 4).count { matches(rgba[it].toInt() and 255, rgba[it + 1].toInt() and 255, rgba[it + 2].toInt() and 255) }

    @Test
    fun photoCardAppearsAndLeavesOnItsSchedule() {
        // A solid magenta image, so its pixels stand apart from the map colours in the predicate
        // below.
        val photo = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 64) for (y in 0 until 64) setRGB(x, y, 0xFF00FF) }
        val png = ByteArrayOutputStream().also { ImageIO.write(photo, "png", it) }.toByteArray()
        // Attached to the destination below, with a two-second duration.
        val annotation = Annotation(
            media = listOf(AnnotationMedia(media_uri = "https://img.test/photo.png", media_type = MediaType.MEDIA_TYPE_IMAGE, crop_scale = 1f)),
            duration = 2f,
        )
        val config = ExportConfig(
            schema_version = 4,
            route_points = listOf(paris, berlin.copy(route_annotation = annotation)),
            animation_state = defaultAnimationState().copy(animation_style = AnimationStyle(running = Running.RUNNING_AMINA), flag = null),
            watermark_slot = -1,
        )
        val rendered = render(config, mapOf("https://img.test/photo.png" to ("img/photo.png" to png)), 0 until 100)
        // Card frames are those where the plan gives the annotation a positive frameScale. The
        // test needs at least one such frame, and frames just before and after them inside 0..99,
        // or the indexing and getValue calls fail.
        val cardFrames = rendered.plan.states.indices.filter { (rendered.plan.states[it].annotation?.frameScale ?: 0f) > 0f }
        val magenta = { i: Int -> count(rendered.frames.getValue(i)) { r, g, b -> r > 200 && b > 200 && g < 60 } }
        // Measures the middle card frame: for card frames 40 to 59, size 20 picks index 10, which
        // is frame 50.
        val card = magenta(cardFrames[cardFrames.size / 2])
        // The card fills a good part of the frame while it shows; before and after, only the
        // small photo pin (when in view) carries the photo.
        assertTrue(card > WIDTH * HEIGHT / 5, "card shows the photo: $card px")
        // The frames just outside the schedule may hold under a tenth of the card's magenta count,
        // which leaves room for the small photo pin.
        assertTrue(magenta(cardFrames.first() - 1) * 10 < card, "no card before its schedule")
        assertTrue(magenta(cardFrames.last() + 1) * 10 < card, "the card has left after its schedule")
    }

    @Test
    fun avatarOnTheOriginRidesAboveTheVehicle() {
        // Solid orange, matched below by red above 220, green in 100..160 and blue under 60.
        val orange = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 32) for (y in 0 until 32) setRGB(x, y, 0xFF8000) }
        val png = ByteArrayOutputStream().also { ImageIO.write(orange, "png", it) }.toByteArray()
        val config = ExportConfig(
            schema_version = 4,
            route_points = listOf(paris.copy(avatar_image_uri = "https://img.test/me.png"), berlin),
            animation_state = defaultAnimationState().copy(animation_style = AnimationStyle(running = Running.RUNNING_AMINA), flag = null, distance = null),
            watermark_slot = -1,
        )
        // The plan's intro frames carry no vehicle yet; the avatar still shows once the car drives.
        val plan = AnimationBuilder.create(config.route_points, config.animation_state!!.animation_style!!, 10_000, 10, VisibilityStyle.VISIBILITY_STYLE_VISITED).build(Viewport(WIDTH, HEIGHT))
        // First frame that has a model and a positive distance, plus five so the car is well under
        // way; if no frame qualifies, indexOfFirst gives -1 and this becomes 4.
        val driving = plan.states.indexOfFirst { it.models.isNotEmpty() && (it.distance ?: 0.0) > 0.0 } + 5
        // render builds its own plan with the same arguments, so frame indices from the local plan
        // line up with the rendered ones.
        val frame = render(config, mapOf("https://img.test/me.png" to ("img/me.png" to png)), driving..driving).frames.getValue(driving)
        // More than 50 orange pixels counts as the avatar being drawn.
        assertTrue(count(frame) { r, g, b -> r > 220 && g in 100..160 && b < 60 } > 50, "no avatar above the vehicle")
    }

    @Test
    fun highlightFillsAndBordersTheCrossedCountriesOrPatternsThemWithTheirFlags() {
        // Both highlight cases share the route and the running style; only the highlight config
        // and the flag change.
        fun config(highlight: CountryHighlightConfig, flag: Flag? = null) = ExportConfig(
            schema_version = 4,
            route_points = listOf(paris, berlin),
            animation_state = defaultAnimationState().copy(
                animation_style = AnimationStyle(running = Running.RUNNING_AMINA),
                country_highlight_config = highlight,
                flag = flag,
            ),
            watermark_slot = -1,
        )
        // First case: one palette entry with a fill colour and a border colour at thickness 3,
        // plus stacked flags at the top centre; the green predicate below is what finds this fill.
        val filled = render(
            config(
                CountryHighlightConfig(
                    visibility_style = VisibilityStyle.VISIBILITY_STYLE_VISITED,
                    line_thickness = 3.0,
                    color_pallet = listOf(CountryHighlightPalletItem(fill_color = 0xC000FF00.toInt(), border_color = 0x000000)),
                ),
                Flag(scale = 1f, position = ScreenPosition.TOP_CENTER, style = Flag.Style.STACKED),
            ),
            emptyMap(),
            0 until 100,
        ).frames
        val green = { i: Int -> count(filled.getValue(i)) { r, g, b -> g > 200 && r < 120 && b < 120 } }
        // France triggers at the first stop and fades in; by frame 30 the view is filled, and at
        // the end both countries are filled with their shared border drawn.
        assertEquals(0, green(0))
        // WIDTH * HEIGHT / 2 is 28,800, so more than half the frame must be green by frame 30.
        assertTrue(green(30) > WIDTH * HEIGHT / 2, "filled: ${green(30)} px")
        // More than 100 near-black pixels at frame 95 are taken as the drawn border.
        assertTrue(count(filled.getValue(95)) { r, g, b -> r < 40 && g < 40 && b < 40 } > 100, "bordered")
        // The stacked flags follow the same country lookup: France's from the start, Germany's added.
        fun near(r: Int, g: Int, b: Int, color: Int) =
            abs(r - (color shr 16 and 255)) < 15 && abs(g - (color shr 8 and 255)) < 15 && abs(b - (color and 255)) < 15
        // near accepts a channel that differs by less than 15 from the colour's byte: FR_FLAG's
        // low byte 0xd1 is 209, so blue from 195 to 223 matches.
        val flags = { i: Int, color: Int -> count(filled.getValue(i)) { r, g, b -> near(r, g, b, color) } }
        assertTrue(flags(0, FR_FLAG) > 50 && flags(0, DE_FLAG) == 0, "France's flag first")
        assertTrue(flags(95, FR_FLAG) > 50 && flags(95, DE_FLAG) > 50, "then Germany's too")
        // Without fill colour, bitmap, line or extrusion, each country is patterned with its flag:
        // France blue, Germany red (the bundled placeholder flags).
        val flagged = render(
            config(CountryHighlightConfig(visibility_style = VisibilityStyle.VISIBILITY_STYLE_VISITED, color_pallet = listOf(CountryHighlightPalletItem()))),
            emptyMap(),
            95 until 96,
        ).frames.getValue(95)
        // Only frame 95 is rendered here. Each country needs over 1,000 pixels in its flag colour
        // band.
        assertTrue(count(flagged) { r, g, b -> b > 150 && r < 110 && g < 140 } > 1000, "France shows its flag")
        assertTrue(count(flagged) { r, g, b -> r > 180 && g in 50..110 && b in 50..110 } > 1000, "Germany shows its flag")
    }

    @Test
    fun videoAndElementAnnotationsAreRefusedAsUnavailableAssets() {
        // The video item carries to = 1f; each case below pairs an annotation with the message its
        // refusal must contain.
        val video = AnnotationMedia(media_uri = "https://img.test/clip.mp4", media_type = MediaType.MEDIA_TYPE_VIDEO, to = 1f)
        for ((annotation, message) in listOf(
            Annotation(media = listOf(video), duration = 1f) to "video annotations are not supported",
            Annotation(element_id = "statue") to "3D element annotations are not supported",
        )) {
            // Unlike the other tests, this config keeps the default flag.
            val config = ExportConfig(
                schema_version = 4,
                route_points = listOf(paris, berlin.copy(route_annotation = annotation)),
                animation_state = defaultAnimationState().copy(animation_style = AnimationStyle(running = Running.RUNNING_AMINA)),
                watermark_slot = -1,
            )
            // Frame 80 shows the annotation card, so the video clip is opened there.
            val refused = render(config, mapOf("https://img.test/clip.mp4" to ("img/clip.mp4" to ByteArray(8))), 80 until 81, expectedCode = 1)
            // Exit code 1 is expected through render, and the event text must carry both the
            // asset_unavailable code and the case's message; the events are the failure message.
            assertTrue(refused.events.contains("\"code\":\"asset_unavailable\"") && refused.events.contains(message), refused.events)
        }
    }

    /**
     * The 180 by 320 frames keep renders small. FR_FLAG and DE_FLAG are 0xRRGGBB ints, split into
     * channels by near.
     */
    companion object {
        const val WIDTH = 180
        const val HEIGHT = 320
        const val FR_FLAG = 0x1f4fd1
        const val DE_FLAG = 0xd11f1f
    }
}
