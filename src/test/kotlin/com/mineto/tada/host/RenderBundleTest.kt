/*
 * Checks that readRenderBundle reads a bundle of manifest.json, config.pb and frame_plan.pb back
 * into the same asset map, config and plan that were written, and that it rejects each kind of
 * broken bundle with its own message. bundle writes the three files into the JUnit temp directory,
 * so each call overwrites the files of the previous call.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.builder.AnimationBuilder
import com.mineto.ta.shared.builder.Viewport
import com.mineto.ta.shared.constants.defaultAnimationState
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.Running
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.VisibilityStyle
import com.obtarix.routemap.ipc.ExportConfig
import okio.Path.Companion.toOkioPath
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.File
import kotlin.test.assertEquals

class RenderBundleTest {
    @TempDir
    lateinit var dir: File

    /**
     * The second point lists the car again in models beside a model with id 8 and no files, so the
     * plan carries several model entries.
     */
    private val car = ThreeDModel(id = 7, model_files = listOf("https://models.test/car.glb"), texture_id = 3)
    private val config = ExportConfig(
        schema_version = 4,
        route_points = listOf(
            RoutePoint(latitude = 41.9, longitude = 12.5, model = car),
            RoutePoint(latitude = 43.8, longitude = 11.2, model = car, models = listOf(car, ThreeDModel(id = 8))),
            RoutePoint(latitude = 45.4, longitude = 9.2, is_destination = true),
        ),
        animation_state = defaultAnimationState().copy(animation_style = AnimationStyle(running = Running.RUNNING_AMINA)),
    )
    /**
     * Built at 30 fps for a 270 by 480 viewport.
     */
    private val plan = AnimationBuilder.create(config.route_points, config.animation_state!!.animation_style!!, 10_000, 30, VisibilityStyle.VISIBILITY_STYLE_VISITED)
        .build(Viewport(270, 480))

    /**
     * The defaults form a valid schema 3 bundle; each override swaps in one broken part while the
     * other two stay valid.
     */
    private fun bundle(manifest: String = """{"schema_version": 3, "render_inputs": {"assets": {"https://models.test/car.glb": "m/car.glb"}}}""",
                       configBytes: ByteArray = ExportConfig.ADAPTER.encode(config),
                       planBytes: ByteArray = encodeFramePlan(plan, config)): File {
        File(dir, "manifest.json").writeText(manifest)
        File(dir, "config.pb").writeBytes(configBytes)
        File(dir, "frame_plan.pb").writeBytes(planBytes)
        return dir
    }

    @Test
    fun bundleRoundTripsThePlan() {
        val read = readRenderBundle(bundle().toOkioPath())
        assertEquals(mapOf("https://models.test/car.glb" to "m/car.glb"), read.assets)
        assertEquals(config, read.config)
        assertEquals(plan, read.plan)
    }

    @Test
    fun brokenBundlesAreRefused() {
        // Passes only if the block throws and the exception message contains the expected text,
        // which also labels the assertion.
        fun refused(message: String, block: () -> Unit) =
            assertEquals(true, assertThrows<Exception>(block).message!!.contains(message), message)
        refused("does not exist") { readRenderBundle(File(dir, "none").toOkioPath()) }
        // dir exists but holds no files yet, because bundle has not been called in this test.
        refused("cannot read manifest.json") { readRenderBundle(dir.toOkioPath()) }
        refused("schema_version 2") { readRenderBundle(bundle(manifest = """{"schema_version": 2, "render_inputs": {"assets": {}}}""").toOkioPath()) }
        // The string "3" is not an integer, so the version check fails before the asset map is
        // looked at.
        refused("no integer schema_version") { readRenderBundle(bundle(manifest = """{"schema_version": "3"}""").toOkioPath()) }
        refused("not a string path") { readRenderBundle(bundle(manifest = """{"schema_version": 3, "render_inputs": {"assets": {"a": 1}}}""").toOkioPath()) }
        // Short byte arrays that fail to parse, one as the config and one as the frame plan.
        refused("does not parse as an ExportConfig") { readRenderBundle(bundle(configBytes = byteArrayOf(0x0a, 0x7f)).toOkioPath()) }
        refused("frame plan does not parse") { readRenderBundle(bundle(planBytes = byteArrayOf(0x22, 0x7f)).toOkioPath()) }
        // A plan whose models another config's route points do not resolve to.
        val other = config.copy(route_points = config.route_points.map { it.copy(models = emptyList()) })
        // Clearing every point's models list leaves the encoded plan naming models that the other
        // config does not resolve, which the reader catches.
        refused("model count mismatch") { readRenderBundle(bundle(configBytes = ExportConfig.ADAPTER.encode(other)).toOkioPath()) }
        // encodeFramePlan refuses the same pairing directly, before any plan bytes exist.
        refused("that no route point in the config resolves to") { encodeFramePlan(plan, other) }
    }
}
