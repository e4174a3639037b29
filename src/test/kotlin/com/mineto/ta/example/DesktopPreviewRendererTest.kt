/*
 * Tests drive DesktopPreviewRenderer with a fake generation factory and runtime. Each submitted
 * request is compiled into a plan whose single quality rung opens a fake RenderSession. That
 * session publishes a bitmap to a shared MutableStateFlow on every render, which is how a test
 * sees that the driver reached it. The first test waits for a frame and for playback to pass frame
 * 3, then checks the compiled target, the reported actions and the starting frame. The second test
 * replaces a request and closes at once, then checks that close waited for every opened session to
 * finish closing.
 */
package com.mineto.ta.example

import androidx.compose.ui.graphics.ImageBitmap
import com.mineto.ta.shared.constants.DEFAULT_MAP_ID
import com.mineto.ta.shared.constants.defaultAnimationState
import com.mineto.ta.shared.preview.playback.PreviewPlaybackControls
import com.mineto.ta.shared.preview.ports.PreviewRendererRequest
import com.mineto.ta.shared.preview.session.CompiledPreviewGeneration
import com.mineto.ta.shared.preview.session.CompiledPreviewQualityRung
import com.mineto.ta.shared.preview.session.PreviewContentRequest
import com.mineto.ta.shared.preview.session.PreviewControllerRuntime
import com.mineto.ta.shared.preview.session.PreviewGenerationFactory
import com.mineto.ta.shared.preview.session.PreviewSessionRequest
import com.mineto.ta.shared.preview.session.compilePreviewPlan
import com.mineto.ta.shared.preview.session.previewExportConfig
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.RenderPresentationUpdate
import com.mineto.ta.shared.render.session.RenderSession
import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class DesktopPreviewRendererTest {
    /** A session that presents a white 4x4 frame on every render, as the readback presenter would. */
    private class PresentingSession(private val frames: MutableStateFlow<ImageBitmap?>) : RenderSession {
        /**
         * Keeps each frame index passed to render, in call order. It is a CopyOnWriteArrayList
         * because render runs on Dispatchers.Default while the test thread reads the list.
         */
        val rendered = CopyOnWriteArrayList<Int>()
        override suspend fun prepare(range: FrameRange) = Unit
        /**
         * Always reports frame 0 as the frame it landed on, whatever index was asked for.
         */
        override suspend fun skipToFrame(frameIndex: Int): Int = 0
        override suspend fun restartReplay() = Unit
        override suspend fun advance(pastFrameIndex: Int) = Unit
        override suspend fun close() = Unit
        override suspend fun render(frameIndex: Int, presentationTimeNanos: Long?): RenderOutput {
            rendered += frameIndex
            // 4 x 4 pixels times 4 RGBA bytes gives 64 bytes. Each byte is -1, so every channel is
            // fully set and the bitmap is opaque white. Each render replaces the flow's value with
            // a new bitmap, so a waiter on a non-null value wakes on the first render.
            frames.value = rgbaImage(ByteArray(4 * 4 * 4) { -1 }, 4, 4)
            return RenderOutput.Presented(OverlayPresentationMetadata())
        }
    }

    /**
     * Adds every compile request to `compiled` and builds the generation with the real
     * compilePreviewPlan and previewExportConfig, so only the session is faked. openSession is
     * called each time the one "full" rung opens a session, which lets a test count opens.
     */
    private fun factory(compiled: MutableList<PreviewSessionRequest>, openSession: () -> RenderSession) = object : PreviewGenerationFactory {
        override suspend fun compile(request: PreviewSessionRequest): CompiledPreviewGeneration {
            compiled += request
            return CompiledPreviewGeneration(
                plan = compilePreviewPlan(request.content, request.target),
                isTargetValid = { true },
                qualityRungs = listOf(CompiledPreviewQualityRung("full", 1) { openSession() }),
                compilePresentationUpdate = { content, revision -> RenderPresentationUpdate(revision, previewExportConfig(content)) },
            )
        }
    }

    /**
     * Both callback hooks run the block at once on the caller's thread, so actions reach the
     * test's list with no queue in between. close does nothing.
     */
    private val runtime = object : PreviewControllerRuntime {
        override val dispatcher: CoroutineDispatcher = Dispatchers.Default
        override fun postToCallbacks(block: () -> Unit) = block()
        override suspend fun awaitCallbacks(block: () -> Unit) = block()
        override suspend fun close() = Unit
    }

    /**
     * Two stops, from an origin that carries a 3D model to a destination, with nothing in between.
     */
    private val route = listOf(
        RoutePoint(latitude = 48.85, longitude = 2.35, id = "paris", is_origin = true, model = ThreeDModel(id = 104, model_files = listOf("car.glb"))),
        RoutePoint(latitude = 52.52, longitude = 13.40, id = "berlin", is_destination = true),
    )
    private val content = PreviewContentRequest(route, defaultAnimationState(), DEFAULT_MAP_ID, "style://sample", 0)

    @Test
    fun driverDeliversTheCompiledPlansFramesToThePort() = runBlocking {
        val frames = MutableStateFlow<ImageBitmap?>(null)
        val session = PresentingSession(frames)
        val compiled = CopyOnWriteArrayList<PreviewSessionRequest>()
        val actions = CopyOnWriteArrayList<PreviewAction>()
        val playback = PreviewPlaybackControls()
        // The trailing lambda receives every PreviewAction the renderer reports, and the test
        // keeps them for the asserts below.
        val port = DesktopPreviewRenderer(factory(compiled) { session }, runtime, playback) { actions += it }

        port.submit(PreviewRendererRequest(content, showCoverOnFirstReady = false))
        // Bounds both waits, so a driver that stalls fails the test instead of hanging runBlocking
        // forever.
        withTimeout(30_000) {
            frames.first { it != null }
            // Waiting for frame 3 shows playback kept advancing after the first presented frame,
            // not just that one render happened.
            playback.state.first { it.isReady && it.frameIndex >= 3 }
        }
        port.close()

        // single() also fails if the content was compiled more than once. The target must be the
        // one DesktopPreviewTarget gives for the content's aspect ratio.
        assertEquals(DesktopPreviewTarget.forAspect(content.animationState.aspect_ratio), compiled.single().target)
        assertTrue(PreviewAction.RendererFirstReady in actions)
        assertTrue(actions.none { it is PreviewAction.RendererFailed }, actions.toString())
        // The first run starts at the plan's first frame.
        assertEquals(0, session.rendered.first())
    }

    @Test
    fun closeWaitsForEveryStartedJobToCloseItsSession() = runBlocking {
        val frames = MutableStateFlow<ImageBitmap?>(null)
        val opened = AtomicInteger()
        val closed = AtomicInteger()
        // A session whose close takes a moment, as a GL session's release does.
        val session = object : RenderSession by PresentingSession(frames) {
            override suspend fun close() {
                delay(200)
                closed.incrementAndGet()
            }
        }
        val factory = factory(CopyOnWriteArrayList()) { session.also { opened.incrementAndGet() } }
        val port = DesktopPreviewRenderer(factory, runtime, PreviewPlaybackControls()) {}
        port.submit(PreviewRendererRequest(content, showCoverOnFirstReady = false))
        withTimeout(30_000) { frames.first { it != null } }
        // A second request (an aspect change), then close at once, as Back right after it does.
        port.submit(PreviewRendererRequest(content.copy(animationState = content.animationState.copy(aspect_ratio = AspectRatio.RATIO_1_1)), false))
        // Closes at once, while the first session's 200 ms close and any work for the second
        // request may still be running.
        port.close()

        // The counts match only if close returned after every session that was opened had finished
        // its delayed close.
        assertEquals(opened.get(), closed.get())
    }
}
