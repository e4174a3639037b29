/*
 * Renders a short two-point route bundle through taRenderMain and reads back the last frame of the
 * decoded TARF stream. The first test renders twice: once as a baseline, and once with a distance
 * chip, stacked flags, watermark slot 0 and a pin place label. It then compares the two frames
 * pixel by pixel, so each overlay must change its own screen region and leave the others
 * untouched. The second test checks that watermark slot 4, or an assets folder with no fonts, ends
 * the run with a non-zero code and the named error in the event stream.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.plan.AnnotationState
import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ScreenPosition
import com.obtarix.routemap.ipc.ExportConfig
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import org.junit.jupiter.api.io.TempDir
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import stubs.tileserver.TileServerStub

class TaRenderOverlayTest {
    /**
     * JUnit injects a fresh folder per test; every render call makes its own bundle and scratch
     * folders inside it.
     */
    @TempDir
    lateinit var temp: File

    /**
     * The plan is written at this size, and pixel indexes the RGBA frames with it, so both must
     * agree.
     */
    private val width = 320
    private val height = 180

    /**
     * The extra arguments go after the fixed command line. The default expect fails unless the
     * exit code is 0, printing the events as the message. A non-zero code returns no frames, so a
     * test that expects failure never parses output.
     */
    private fun render(server: TileServerStub, animation: AnimationState, watermarkSlot: Int, vararg extra: String, expect: (Int, String) -> Unit = { code, events -> assertEquals(0, code, events) }): List<ByteArray> {
        val dir = Files.createTempDirectory(temp.toPath(), "bundle").toFile()
        val config = ExportConfig(
            schema_version = 4,
            style = "${server.baseUrl}/style.json",
            route_points = listOf(
                RoutePoint(latitude = 48.85, longitude = 2.35, is_origin = true, is_real_route = true),
                RoutePoint(latitude = 41.9, longitude = 12.5, is_destination = true, is_real_route = true, country_code = "IT", place_label = "Roma"),
            ),
            animation_state = animation,
            watermark_slot = watermarkSlot,
        )
        // The destination is repeated so the fourth, last frame sits on it. The distances i * 370
        // run 0, 370, 740, 1110 and end at totalRouteDistanceKm.
        val points = listOf(GeoPoint(2.35, 48.85), GeoPoint(7.4, 45.4), GeoPoint(12.5, 41.9), GeoPoint(12.5, 41.9))
        // Only the state with i == 3 carries an annotation, so the place label can appear only in
        // the last frame, the one the test reads.
        val plan = FramePlan(
            fps = 10, width = width, height = height,
            states = points.mapIndexed { i, p ->
                FrameState(
                    camera = CameraState(p, 4.0, 0.0, 0.0), point = p, rotation = null,
                    annotation = if (i == 3) AnnotationState(index = 0, frameScale = 0f, pinScale = 1f) else null,
                    models = emptyList(), modelAnimations = null, distance = i * 370.0, pathIndex = null, isStop = false,
                )
            },
            totalRouteDistanceKm = 1110.0, cumulativePointDistances = listOf(0.0, 1110.0), destinationHighlightLeadFrame = null,
        )
        writeBundle(dir, config, plan)
        // Cache and persistent folders are new for each call, so the baseline and overlay renders
        // share no cached data.
        val scratch = Files.createTempDirectory(temp.toPath(), "scratch").toFile()
        val frames = ByteArrayOutputStream()
        val events = ByteArrayOutputStream()
        val code = taRenderMain(
            arrayOf("render", "--bundle", dir.path, "--cache-dir", File(scratch, "c").path, "--persistent-dir", File(scratch, "p").path, *extra),
            frames, events,
        )
        expect(code, events.toString())
        if (code != 0) return emptyList()
        return tarfFrames(frames.toByteArray())
    }

    /**
     * Frames are row-major RGBA, 4 bytes per pixel, and alpha is skipped. For example, (293, 11)
     * starts at byte (11 * 320 + 293) * 4 = 15252.
     */
    private fun pixel(frame: ByteArray, x: Int, y: Int) = IntArray(3) { frame[(y * width + x) * 4 + it].toInt() and 0xFF }

    /**
     * Pairs are listed row by row; 0 until 100 by 0 until 40 gives 4000 pairs.
     */
    private fun region(xs: IntRange, ys: IntRange) = ys.flatMap { y -> xs.map { x -> x to y } }

    /**
     * Channel c shifts rgb right by 16, 8 or 0 bits. For 0x1fa33a that gives 31, 163 and 58, so a
     * pixel (40, 150, 60) matches, since every difference is under 24.
     */
    private fun ByteArray.has(xs: IntRange, ys: IntRange, rgb: Int) = region(xs, ys).any { (x, y) ->
        pixel(this, x, y).withIndex().all { (c, v) -> kotlin.math.abs(v - ((rgb shr (16 - 8 * c)) and 0xFF)) < 24 }
    }

    @Test
    fun overlaysAndPlaceLabelsLandWhereTheConfigPutsThem() {
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            val plain = render(server, AnimationState(), -1).last()
            val frame = render(server, AnimationState(
                distance = Distance(style = Distance.Style.CHIP, color = 0xFF2060C0.toInt(), font_scale = 1f, position = ScreenPosition.TOP_LEFT),
                flag = Flag(style = Flag.Style.STACKED, position = ScreenPosition.BOTTOM_RIGHT, border_color = -1),
                place_label_style = PlaceLabelStyle.PLACE_LABEL_STYLE_PIN, place_label_scale = 1f, place_label_color = 0xFFE04040.toInt(),
            ), 0).last()
            val topLeft = region(0 until 100, 0 until 40)
            assertTrue(topLeft.any { (x, y) -> !pixel(frame, x, y).contentEquals(pixel(plain, x, y)) }, "no distance badge at the top left")
            // Watermark slot 0 at the top right, flags of France then Italy at the bottom right, the
            // Roma tooltip on the destination in the middle.
            assertTrue(pixel(frame, 293, 11).all { it > 230 }, "no watermark at the top right: ${pixel(frame, 293, 11).toList()}")
            assertTrue(frame.has(240 until width, 140 until height, 0x1fa33a) && !plain.has(240 until width, 140 until height, 0x1fa33a), "no Italian flag at the bottom right")
            assertTrue(frame.has(110 until 210, 50 until 120, 0xE04040) && !plain.has(110 until 210, 50 until 120, 0xE04040), "no place label in the middle")
            // This left-middle band has no overlay configured, so it must match the baseline
            // exactly; that also requires both renders to be deterministic.
            assertTrue(region(0 until 100, 60 until 120).all { (x, y) -> pixel(frame, x, y).contentEquals(pixel(plain, x, y)) }, "overlays drew outside their regions")
        }
    }

    @Test
    fun badWatermarkSlotAndMissingFontEndInTheContractsErrors() {
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            fun failsWith(error: String) = { code: Int, events: String -> assertTrue(code != 0 && "\"$error\"" in events, events) }
            render(server, AnimationState(), 4, expect = failsWith("invalid_input_bundle"))
            // The fonts folder exists but is empty and is handed over through --assets-dir.
            val noFonts = File(temp, "assets").also { File(it, "fonts").mkdirs() }
            val badge = Distance(style = Distance.Style.CHIP, font_scale = 1f)
            render(server, AnimationState(distance = badge), -1, "--assets-dir", noFonts.path, expect = failsWith("asset_unavailable"))
        }
    }
}
