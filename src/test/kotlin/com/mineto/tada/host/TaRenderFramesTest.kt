/*
 * Renders hand-built three-frame bundles in Mercator and globe projections against the tile server
 * stub. It checks the frame count and size, that frames change as the camera moves, and that
 * rendering a later frame on its own gives identical bytes. bundle pairs a two-point config with a
 * plan whose camera steps from the origin through a midpoint to the destination, and writeBundle
 * stores both in a temp directory. A second test drives buildGlobeTileSchedule directly and checks
 * how replaced tiles fade out.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.math.tiles.TileSourceSpec
import com.mineto.ta.shared.render.math.tiles.buildGlobeTileSchedule
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Projection
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ipc.ExportConfig
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.tileserver.TileServerStub

class TaRenderFramesTest {
    private fun bundle(styleUrl: String, projection: Projection): File {
        val dir = Files.createTempDirectory("ta-render-bundle").toFile()
        val config = ExportConfig(
            schema_version = 4,
            style = styleUrl,
            route_points = listOf(
                RoutePoint(latitude = 48.85, longitude = 2.35, is_origin = true, is_real_route = true),
                RoutePoint(latitude = 41.9, longitude = 12.5, is_destination = true, is_real_route = true),
            ),
            animation_state = AnimationState(projection_name = projection),
            watermark_slot = -1,
        )
        // The globe is viewed from further out than the plane map.
        val zoom = if (projection == Projection.GLOBE) 1.5 else 3.0
        // Camera centres as longitude, latitude pairs: origin, midpoint, destination.
        val cameras = listOf(2.35 to 48.85, 7.4 to 45.4, 12.5 to 41.9)
        // At 64 by 48 each frame is only 12,288 RGBA bytes.
        val plan = FramePlan(
            fps = 10,
            width = 64,
            height = 48,
            states = cameras.map { (lng, lat) ->
                FrameState(
                    camera = CameraState(GeoPoint(longitude = lng, latitude = lat), zoom, 0.0, 0.0),
                    point = null, rotation = null, annotation = null, models = emptyList(),
                    modelAnimations = null, distance = null, pathIndex = null, isStop = false,
                )
            },
            totalRouteDistanceKm = 1100.0,
            cumulativePointDistances = listOf(0.0, 1100.0),
            destinationHighlightLeadFrame = null,
        )
        // Written with no asset entries, since the plan has no models.
        return writeBundle(dir, config, plan)
    }

    @Test
    fun rendersEveryFrameOfPlaneAndGlobeBundlesMovingWithTheCamera() {
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            for (projection in listOf(Projection.MERCATOR, Projection.GLOBE)) {
                // Each projection gets its own cache and persistent directories.
                val scratch = Files.createTempDirectory("ta-render-scratch").toFile()
                val bundle = bundle("${server.baseUrl}/style.json", projection)
                fun render(vararg extra: String): List<ByteArray> {
                    val frameStream = ByteArrayOutputStream()
                    val events = ByteArrayOutputStream()
                    val code = taRenderMain(
                        arrayOf(
                            "render", "--bundle", bundle.path, "--cache-dir", File(scratch, "cache").path,
                            "--persistent-dir", File(scratch, "persistent").path, *extra,
                        ),
                        frameStream,
                        events,
                    )
                    assertEquals(0, code, events.toString())
                    // tarfFrames splits the stream into the payloads of its frames.
                    return tarfFrames(frameStream.toByteArray())
                }
                val rendered = render()
                assertEquals(3, rendered.size)
                // 64 * 48 * 4 is 12,288 bytes per frame.
                rendered.forEach { assertEquals(64 * 48 * 4, it.size) }
                // The first and last frames have different camera centres, so their pixels must
                // differ.
                assertFalse(rendered[0].contentEquals(rendered[2]), "frames of different camera states are identical")
                // A later start replays the frames before it, so frame 2 comes out the same.
                assertTrue(render("--frames", "2:3").single().contentEquals(rendered[2]))
            }
        }
    }

    @Test
    fun globeTilesReplacedByTheirParentFadeOutOverTheWholeFade() {
        // Five frames: zoom 3 first, then zoom 2 held for four frames.
        val plan = FramePlan(
            fps = 10, width = 64, height = 48,
            states = listOf(3.0, 2.0, 2.0, 2.0, 2.0).map { zoom ->
                FrameState(
                    camera = CameraState(GeoPoint(longitude = 7.4, latitude = 45.4), zoom, 0.0, 0.0),
                    point = null, rotation = null, annotation = null, models = emptyList(),
                    modelAnimations = null, distance = null, pathIndex = null, isStop = false,
                )
            },
            totalRouteDistanceKm = 1100.0, cumulativePointDistances = listOf(0.0, 1100.0), destinationHighlightLeadFrame = null,
        )
        // At 10 fps, a 0.3 second fade spans three frames.
        val frames = buildGlobeTileSchedule(plan, 64 to 48, TileSourceSpec("sample"), fadeSeconds = 0.3).frames
        // The zoom-3 tiles keep fading out step by step under the zoom-2 tile that replaces them.
        val fadingOut = frames.drop(1).map { frame -> frame.filter { it.tile.z == 3 }.map { it.alpha }.distinct() }
        // After the zoom drop, the z3 tiles share one alpha per frame: 2/3 in frame 1, then 1/3 in
        // frame 2.
        assertEquals(2.0 / 3.0, fadingOut[0].single(), 1e-9)
        assertEquals(1.0 / 3.0, fadingOut[1].single(), 1e-9)
        // fadingOut.last() is frame 4, by which point no z3 tile remains and a z2 tile is fully
        // opaque.
        assertTrue(frames.last().any { it.tile.z == 2 && it.alpha == 1.0 } && fadingOut.last().isEmpty())
    }
}
