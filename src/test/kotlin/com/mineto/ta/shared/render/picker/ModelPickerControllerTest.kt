/*
 * Runs ModelPickerController over a real render session, fed by a tile server stub and the bundled
 * assets, and judges frames by counting pixels of one colour. Frames reach one blocking queue
 * through onFrame and failures reach another through onFailure. next() waits up to a minute for a
 * frame and fails first if any failure is queued. The test starts the picker, lets it stand still,
 * and drags it and checks that the turn eases. It then swaps in a resident candidate, then a model
 * outside the candidates, and closes with no failures left.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.ta.shared.render.session.Renderer
import com.mineto.ta.shared.render.world.gltf.TestGlb
import com.mineto.tada.host.TadaSceneHost
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.ThreeDModel
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath
import stubs.tileserver.TileServerStub

/**
 * Shows a magenta model through the picker controller over a real session, drags it a quarter turn
 * and selects a cyan candidate, then a yellow model outside the candidates.
 */
class ModelPickerControllerTest {
    private val width = 160
    private val height = 120

    /** A test GLB in [color] without its animation, so only the picker moves it. */
    private fun glb(color: String) =
        TestGlb.glb(json = TestGlb.json(color = color).replace(Regex(""",\s*"animations".*""", RegexOption.DOT_MATCHES_ALL), "}"))

    /**
     * Each id gets its own URL, which the files map below answers with that model's GLB.
     */
    private fun model(id: Int) =
        ThreeDModel(id = id, type = ModelType.MODEL_TYPE_LAND, model_files = listOf("https://models/$id.glb"))

    /**
     * Counts the pixels of an RGBA readback by their red, green and blue bytes, masking each to
     * 0..255 because Kotlin bytes are signed.
     */
    private fun count(frame: ByteArray, test: (Int, Int, Int) -> Boolean) = (0 until width * height).count { i ->
        test(frame[i * 4].toInt() and 255, frame[i * 4 + 1].toInt() and 255, frame[i * 4 + 2].toInt() and 255)
    }

    /**
     * Each colour needs two strong channels close to each other and a weak third, so both lit and
     * shaded faces of a model in that colour count.
     */
    private fun magenta(frame: ByteArray) = count(frame) { r, g, b -> r > 40 && b > 40 && g < 30 && abs(r - b) < 25 }
    private fun cyan(frame: ByteArray) = count(frame) { r, g, b -> r < 30 && g > 40 && b > 40 && abs(g - b) < 25 }
    private fun yellow(frame: ByteArray) = count(frame) { r, g, b -> r > 40 && g > 40 && b < 30 && abs(r - g) < 25 }

    @Test
    fun rendersTheModelTurningOnDragAndSwapsItOnSelection() {
        // Model 1 is magenta, model 2 cyan and model 3 yellow, matching the three counters.
        val files = mapOf(
            "https://models/1.glb" to glb("0.8,0.0,0.8"),
            "https://models/2.glb" to glb("0.0,0.8,0.8"),
            "https://models/3.glb" to glb("0.8,0.8,0.0"),
        )
        val (first, second, third) = listOf(model(1), model(2), model(3))
        val frames = LinkedBlockingQueue<ByteArray>()
        val failures = LinkedBlockingQueue<Throwable>()
        val executor = Executors.newSingleThreadExecutor()
        // The dispatcher runs on one executor thread. postMain runs its block at once on the
        // calling thread, so frames reach the queue without a separate main thread.
        val runtime = object : ModelPickerControllerRuntime {
            override val dispatcher: CoroutineDispatcher = executor.asCoroutineDispatcher()
            override fun postMain(block: () -> Unit) = block()
            // shutdown ends the executor behind the dispatcher.
            override suspend fun shutdown() = executor.shutdown()
        }
        // use closes the stub server when the block ends, after the controller has been closed
        // inside it.
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            val scratch = Files.createTempDirectory("picker").toFile()
            val host = TadaSceneHost(
                File("assets/bundled").toOkioPath(),
                File(scratch, "cache").toOkioPath(),
                File(scratch, "persistent").toOkioPath(),
            )
            // onFrame casts each output to Readback, so the session must render to an offscreen
            // target; any other output fails the cast.
            val controller = ModelPickerController(
                runtime,
                onFrame = { frames.put((it as RenderOutput.Readback).rgba) },
                onFailure = { failures.put(it) },
            )
            fun next(): ByteArray {
                assertTrue(failures.isEmpty(), "picker failed: ${failures.peek()}")
                return checkNotNull(frames.poll(60, TimeUnit.SECONDS)) { "no picker frame: ${failures.peek()}" }
            }
            fun take(n: Int) = List(n) { next() }
            // Only first and second are resident candidates, so selecting third later has to bring
            // in a model the plan was not built with. openSession changes only the style of the
            // config it is handed, pointing it at the stub server.
            controller.start(
                ModelPickerGenerationRequest(
                    model = first,
                    residentCandidates = listOf(first, second),
                    physicalWidth = width,
                    physicalHeight = height,
                    targetIsValid = { true },
                    openSession = { scene ->
                        val plan = scene.mutablePlan.framePlan
                        val config = scene.config.copy(style = "${server.baseUrl}/style.json")
                        val spec = host.sceneSpec(config, RenderViewport(width, height), AssetResolver { files[it] })
                        Renderer.openSession(plan, spec, host.profile(), RenderTarget.offscreen(width, height))
                    },
                ),
            )
            // Frames 2 and 3 must match byte for byte. glb() strips the animation, so nothing
            // should move until a drag.
            val still = take(4)
            assertTrue(magenta(still.last()) > 20, "the model does not show")
            assertTrue(still[2].contentEquals(still[3]), "an undragged model moves")

            // The drag covers a quarter of the width over the full width. ModelPickerRulesTest
            // shows queueDrag(540, 1080) asking for 180°, so this asks for a quarter turn.
            controller.drag(width / 4f, width.toFloat())
            val turning = take(40)
            // The heading eases towards the new yaw: frame after frame, by less each time.
            val changes = turning.zipWithNext { a, b -> a.indices.count { a[it] != b[it] } }.filter { it > 0 }
            assertTrue(changes.size >= 20 && changes.last() * 2 < changes.first(), "the model does not ease round: $changes")
            // Frame 39 must differ from the still frame and still show the magenta model.
            assertTrue(!turning[39].contentEquals(still[3]) && magenta(turning[39]) > 20, "the drag does not turn the model")

            controller.selectModel(second)
            // Looks through at most 30 more frames for the first one that passes the test, and
            // gives null if none does.
            fun firstShowing(test: (ByteArray) -> Boolean) = (0 until 30).asSequence().map { next() }.firstOrNull(test)
            val swapped = firstShowing { cyan(it) > 20 }
            // The swap frame must show cyan and no magenta, so the old model is replaced rather
            // than drawn alongside.
            assertTrue(swapped != null && magenta(swapped) == 0, "the resident candidate is not swapped in")

            controller.selectModel(third)
            val reopened = firstShowing { yellow(it) > 20 }
            assertTrue(reopened != null && cyan(reopened) == 0, "a model outside the candidates is not shown")
            // close suspends; runBlocking waits for it before the final failure check.
            runBlocking { controller.close() }
            assertEquals(0, failures.size, "picker failed: ${failures.peek()}")
        }
    }
}
