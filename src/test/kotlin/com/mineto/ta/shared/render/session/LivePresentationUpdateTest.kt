/*
 * Checks that presentation updates reach an open render session. The first test renders two frames
 * of a vehicle between two points through a real scene host, enlarges the model between the
 * frames, and compares the magenta pixel counts. The count works because the resolver returns
 * TestGlb's default magenta model only for the vehicle's URL. The second test drives
 * SessionPresentationUpdater alone, to show that a highlight delegate prepared for an update that
 * is cancelled before its commit still has its release callback run.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.world.gltf.TestGlb
import com.mineto.tada.host.TadaSceneHost
import com.mineto.ta.shared.render.compositor.CompositorFeatureDelegate
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig
import java.io.File
import java.nio.file.Files
import kotlin.math.abs
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath
import stubs.tileserver.TileServerStub

/** A committed presentation update of a live field shows in the next frame of the open session. */
class LivePresentationUpdateTest {
    /**
     * Used for the plan, the viewport, the offscreen target and the pixel loop in magenta.
     */
    private val width = 160
    private val height = 120

    /**
     * Counts readback pixels where red and blue are both above 40 and within 25 of each other and
     * green is below 30: (200, 10, 190) counts, (200, 40, 190) does not. The cast throws if the
     * output is not a Readback.
     */
    private fun magenta(output: RenderOutput?): Int {
        val rgba = (output as RenderOutput.Readback).rgba
        return (0 until width * height).count { i ->
            val (r, g, b) = (0..2).map { rgba[i * 4 + it].toInt() and 255 }
            r > 40 && b > 40 && g < 30 && abs(r - b) < 25
        }
    }

    @Test
    fun committedModelSizeGrowsTheVehicleInTheNextFrame() {
        val vehicle = ThreeDModel(id = 7, type = ModelType.MODEL_TYPE_LAND, model_files = listOf("https://models/vehicle.glb"))
        // The route's two end points; the frame positions are interpolated linearly between them.
        val (a, c) = GeoPoint(2.35, 48.85) to GeoPoint(12.5, 41.9)
        // Two frames at t = 0.3 and 0.32 with the same camera, so the vehicle barely moves; the
        // distances are 330 and 352 km.
        val plan = FramePlan(
            fps = 10,
            width = width,
            height = height,
            states = listOf(0.3, 0.32).map { t ->
                FrameState(
                    camera = CameraState(GeoPoint(5.5, 46.7), 3.0, 0.0, 0.0),
                    point = GeoPoint(a.longitude + (c.longitude - a.longitude) * t, a.latitude + (c.latitude - a.latitude) * t),
                    rotation = null, annotation = null, models = listOf(vehicle), modelAnimations = null,
                    distance = 1100.0 * t, pathIndex = 0, isStop = false,
                )
            },
            totalRouteDistanceKm = 1100.0,
            cumulativePointDistances = listOf(0.0, 1100.0),
            destinationHighlightLeadFrame = null,
        )
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            val config = ExportConfig(
                schema_version = 4,
                style = "${server.baseUrl}/style.json",
                route_points = listOf(
                    RoutePoint(latitude = a.latitude, longitude = a.longitude, is_origin = true, model = vehicle),
                    RoutePoint(latitude = c.latitude, longitude = c.longitude, is_destination = true),
                ),
                animation_state = AnimationState(model_size = 0.5f, smoothening_factor = 1f),
                watermark_slot = -1,
            )
            val scratch = Files.createTempDirectory("live-update").toFile()
            val host = TadaSceneHost(
                File("assets/bundled").toOkioPath(),
                File(scratch, "cache").toOkioPath(),
                File(scratch, "persistent").toOkioPath(),
            )
            val glb = TestGlb.glb()
            // Returns the test GLB only for the vehicle's model URL, and null for every other URL.
            val spec = host.sceneSpec(config, RenderViewport(width, height), AssetResolver { url -> glb.takeIf { url == vehicle.model_files[0] } })
            // Offscreen target of the plan's size; magenta casts each render result to Readback.
            val session = Renderer.openSession(plan, spec, host.profile(), RenderTarget.offscreen(width, height))
            runBlocking {
                try {
                    // The exclusive end covers both frames, 0 and 1, before anything renders.
                    session.prepare(FrameRange(0, plan.states.size))
                    val before = magenta(session.render(0))
                    session.advance(1)
                    // Doubles model_size from 0.5 to 1; the rest of the config is unchanged.
                    val larger = config.copy(animation_state = config.animation_state!!.copy(model_size = 1f))
                    // The first argument is the revision; the Committed outcome echoes it back.
                    val outcome = session.updatePresentation(RenderPresentationUpdate(1, larger))
                    assertEquals(RenderPresentationUpdateOutcome.Committed(1), outcome)
                    val after = magenta(session.render(1))
                    // On-screen area grows with roughly the square of the size, so doubling gives
                    // about four times the pixels. The check requires more than three times as
                    // many, and at least 11 before, so the vehicle is visible at all.
                    assertTrue(before > 10 && after > 3 * before, "the vehicle does not grow: $before -> $after pixels")
                } finally {
                    // Closed in finally, so a failed assertion still closes the session.
                    session.close()
                }
            }
        }
    }

    @Test
    fun aHighlightDelegatePreparedForAnUpdateCancelledBeforeItsCommitIsReleased() {
        var released = false
        // Cancelling the current context cancels the launched job without throwing here, so the
        // delegate is returned, and the cancellation takes effect at the updater's next
        // cancellable point before the commit.
        val preparer = object : HighlightDelegatePreparer {
            override suspend fun prepare(config: ExportConfig, nextFrameIndex: Int): CompositorFeatureDelegate {
                // The update is cancelled once its delegate is prepared, before the commit.
                currentCoroutineContext().cancel()
                return CompositorFeatureDelegate(emptyList(), release = { released = true })
            }
        }
        val config = ExportConfig(animation_state = AnimationState())
        // Built without a session: the other arguments are constant lambdas.
        val updater = SessionPresentationUpdater(config, { 0 }, preparer, { _, _ -> null })
        // The highlight mode changes, which is what the test expects to send the updater to the
        // preparer.
        val highlighted = config.copy(animation_state = AnimationState(highlight_mode = HighlightMode.HIGHLIGHT_MODE_PASS_THROUGH))
        runBlocking {
            // The update runs in its own job, so its cancellation leaves runBlocking alone; join
            // waits for it whether or not it was cancelled.
            launch { updater.update(highlighted) }.join()
        }
        assertTrue(released, "the prepared highlight delegate was never released")
    }
}
