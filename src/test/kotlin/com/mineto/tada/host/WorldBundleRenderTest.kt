/*
 * Writes a three-point bundle with two GLB models stored beside it, linked from their URLs by the
 * manifest's asset entries, and runs taRenderMain on it with a fixed camera. The decoded frames
 * are then sorted into trail, vehicle, shadow and effect pixels by colour filters, and the single
 * test asserts on the counts and positions of those pixels. The per-frame route point moves
 * linearly from the first to the last route point.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.world.gltf.TestGlb
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.LineType
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import kotlin.math.abs
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import stubs.tileserver.TileServerStub

/**
 * Renders a bundle with a green trail, a magenta GLB vehicle and a cyan path effect on the second
 * segment, with a fixed camera, and checks that the trail grows, the vehicle moves east along the
 * route and casts a shadow, and the effect shows once its segment is reached.
 */
class WorldBundleRenderTest {
    /**
     * Used both for the plan and for turning a pixel index into x and y in pixels.
     */
    private val width = 160
    private val height = 120

    private fun bundle(styleUrl: String): File {
        val dir = Files.createTempDirectory("world-bundle").toFile()
        File(dir, "vehicle.glb").writeBytes(TestGlb.glb())
        // The effect model gets colour 0.0, 0.8, 0.8, which the effect filter picks out and the
        // vehicle filter rejects.
        File(dir, "effect.glb").writeBytes(TestGlb.glb(json = TestGlb.json(color = "0.0,0.8,0.8")))
        // These URLs are never fetched: the asset entries written at the end of bundle map each
        // one to a file in the bundle folder.
        val vehicle = ThreeDModel(id = 7, type = ModelType.MODEL_TYPE_LAND, model_files = listOf("https://models/vehicle.glb"))
        val effect = ThreeDModel(id = 8, type = ModelType.MODEL_TYPE_LAND, model_files = listOf("https://models/effect.glb"))
        // GeoPoint takes longitude first, as a.latitude giving 48.85 shows.
        val a = GeoPoint(2.35, 48.85)
        val c = GeoPoint(12.5, 41.9)
        // The middle route point carries the effect, so the effect belongs to the segment that
        // starts there, with pathIndex 1.
        val config = ExportConfig(
            schema_version = 4,
            style = styleUrl,
            route_points = listOf(
                RoutePoint(latitude = a.latitude, longitude = a.longitude, is_origin = true, model = vehicle),
                RoutePoint(latitude = 45.375, longitude = 7.425, model = vehicle, effect = effect),
                RoutePoint(latitude = c.latitude, longitude = c.longitude, is_destination = true),
            ),
            animation_state = AnimationState(
                line_style = LineStyle(line_type = LineType.LINE_TYPE_SOLID, color = 0xFF00FF00.toInt(), width = 2.0),
                model_size = 1f,
                smoothening_factor = 1f,
            ),
            watermark_slot = -1,
        )
        // Each step is a fraction of the way from a to c. For example, t = 0.3 gives longitude
        // 2.35 + 10.15 * 0.3 = 5.395, latitude 48.85 - 6.95 * 0.3 = 46.765 and distance 330. The
        // first three steps are under 0.5 and get pathIndex 0.
        val steps = listOf(0.1, 0.3, 0.45, 0.6, 0.7, 0.8, 0.9)
        val plan = FramePlan(
            fps = 10,
            width = width,
            height = height,
            states = steps.map { t ->
                FrameState(
                    camera = CameraState(GeoPoint(7.4, 45.4), 3.0, 0.0, 0.0),
                    point = GeoPoint(a.longitude + (c.longitude - a.longitude) * t, a.latitude + (c.latitude - a.latitude) * t),
                    rotation = null, annotation = null, models = listOf(vehicle), modelAnimations = null,
                    distance = 1100.0 * t, pathIndex = if (t < 0.5) 0 else 1, isStop = false,
                )
            },
            totalRouteDistanceKm = 1100.0,
            cumulativePointDistances = listOf(0.0, 550.0, 1100.0),
            destinationHighlightLeadFrame = null,
        )
        // The string is the body of the manifest's assets object: model URL to file name in the
        // bundle folder.
        return writeBundle(dir, config, plan, """"https://models/vehicle.glb": "vehicle.glb", "https://models/effect.glb": "effect.glb"""")
    }

    /** Pixel coordinates whose colour passes [test]. */
    private fun pixels(rgba: ByteArray, test: (Int, Int, Int) -> Boolean): List<Pair<Int, Int>> =
        (0 until width * height).filter { i ->
            test(rgba[i * 4].toInt() and 255, rgba[i * 4 + 1].toInt() and 255, rgba[i * 4 + 2].toInt() and 255)
        }.map { it % width to it / width }

    /**
     * Matches the line colour 0xFF00FF00: strong green, little red or blue.
     */
    private fun trail(rgba: ByteArray) = pixels(rgba) { r, g, b -> g > 200 && r < 60 && b < 60 }
    /**
     * Magenta-like: red and blue close together, green low.
     */
    private fun vehicle(rgba: ByteArray) = pixels(rgba) { r, g, b -> r > 40 && b > 40 && g < 30 && abs(r - b) < 25 }
    /** Background greyed by the shadow: near-neutral and darker than the paper background. */
    private fun shadow(rgba: ByteArray) = pixels(rgba) { r, g, b -> r in 40..200 && abs(r - g) < 12 && abs(g - b) < 20 }
    /**
     * Cyan-like: green and blue close together, red low.
     */
    private fun effect(rgba: ByteArray) = pixels(rgba) { r, g, b -> r < 30 && g > 40 && b > 40 && abs(g - b) < 25 }

    @Test
    fun trailGrowsVehicleMovesWithItsShadowAndEffectShows() {
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            val scratch = Files.createTempDirectory("world-scratch").toFile()
            val out = ByteArrayOutputStream()
            val events = ByteArrayOutputStream()
            val code = taRenderMain(
                arrayOf(
                    "render", "--bundle", bundle("${server.baseUrl}/style.json").path,
                    "--cache-dir", File(scratch, "cache").path, "--persistent-dir", File(scratch, "persistent").path,
                ),
                out,
                events,
            )
            assertEquals(0, code, events.toString())
            val rendered = tarfFrames(out.toByteArray())
            // One frame per step.
            assertEquals(7, rendered.size)
            // Only frames on the first segment are compared, and each must hold strictly more
            // trail pixels than the one before.
            val trailCounts = rendered.take(3).map { trail(it).size }
            assertTrue(trailCounts[0] < trailCounts[1] && trailCounts[1] < trailCounts[2], "trail does not grow: $trailCounts")
            // The average of an empty list is NaN, and every comparison with NaN is false, so a
            // missing vehicle also fails the next check.
            val vehicleX = rendered.take(3).map { frame -> vehicle(frame).map { it.first }.average() }
            // The required shifts, 10 px and then 5 px, follow the step gaps of 0.2 and then 0.15
            // of the route.
            assertTrue(vehicleX[0] + 10 < vehicleX[1] && vehicleX[1] + 5 < vehicleX[2], "vehicle does not move east: $vehicleX")
            assertTrue(shadow(rendered[1]).size > 20, "the vehicle casts no shadow")
            // The first frame is at t = 0.1 on segment 0, before the effect's segment is reached;
            // the last is at t = 0.9 on segment 1.
            assertEquals(0, effect(rendered[0]).size)
            assertTrue(effect(rendered.last()).isNotEmpty(), "the path effect does not show")
        }
    }
}
