/*
 * Pins down a render session's frame bookkeeping without real rendering. It covers how prepared
 * ranges merge and are forgotten, and the clock arithmetic of nextPreviewFrame. It checks that
 * RenderSessionImpl renders only prepared frames, including the frames it replays in between. It
 * checks that overlapping prefetch and prepare calls never run an asset participant twice at once.
 * RecordingCompositor stands in for the compositor: it records which frames reach render and
 * tracks the next frame it expects.
 */
package com.mineto.ta.shared.render.session

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RenderSessionRulesTest {
    @Test
    fun preparedRangesMergeTouchingRangesAndForgetAdvancedFrames() {
        // Covers frames 0 until 20, so a range that ends at 21 is rejected below.
        val ranges = PreparedFrameRanges(20)
        ranges.add(FrameRange(0, 5))
        ranges.add(FrameRange(10, 12))
        // [5, 8) touches [0, 5) and merges into [0, 8); [10, 12) stays separate because frames 8
        // and 9 are missing.
        ranges.add(FrameRange(5, 8))
        assertEquals(listOf(FrameRange(0, 8), FrameRange(10, 12)), ranges.snapshot())
        assertTrue(ranges.contains(FrameRange(2, 8)))
        // [6, 11) spans the gap at frames 8 and 9.
        assertFalse(ranges.contains(FrameRange(6, 11)))
        assertFalse(ranges.contains(9))
        // Drops every frame before 6, which trims [0, 8) to [6, 8).
        ranges.advance(6)
        assertEquals(listOf(FrameRange(6, 8), FrameRange(10, 12)), ranges.snapshot())
        assertThrows<IllegalArgumentException> { ranges.add(FrameRange(18, 21)) }
    }

    @Test
    fun previewFramesFollowTheClockWithinThePreparedWindow() {
        // From frame 3, due at 100, with 10 per frame, a clock at 105 is still before the next
        // deadline of 110, so frame 4 follows with nothing skipped.
        assertEquals(NextPreviewFrame(4, 110, 0), nextPreviewFrame(3, 100, 105, 10, 20, 30))
        // 25 ns past the next deadline: frames 4 and 5 are skipped.
        assertEquals(NextPreviewFrame(6, 130, 2), nextPreviewFrame(3, 100, 135, 10, 20, 30))
        assertEquals(NextPreviewFrame(6, 120, 1), nextPreviewFrame(4, 100, 500, 10, 5, 30))
        assertEquals(NextPreviewFrame(9, 110, 0), nextPreviewFrame(8, 100, 500, 10, 20, 9))
    }

    @Test
    fun sessionRendersOnlyPreparedFramesAndReplaysTheFramesBetween(): Unit = runBlocking {
        val compositor = RecordingCompositor()
        // A ten-frame session whose compositor factory returns the recording compositor.
        val session = RenderSessionImpl(10, AssetManifest.Builder().build(), { compositor })

        // Nothing is prepared yet, so render fails; a range that ends past frame 10 fails its
        // argument check.
        assertThrows<IllegalStateException> { session.render(0) }
        assertThrows<IllegalArgumentException> { session.prepare(FrameRange(8, 11)) }
        session.prepare(FrameRange(0, 3))
        session.render(0)
        // Frame 4 needs frames 1..3 replayed, and frame 3 was never prepared.
        assertThrows<IllegalStateException> { session.render(4) }
        session.prepare(FrameRange(3, 5))
        session.render(4)
        // Only frames 0 and 4 reach render, so the frames in between are not passed to it.
        assertEquals(listOf(0, 4), compositor.rendered)
        // Advancing to 5, the end of the prepared frames, is allowed; 6 is not.
        assertThrows<IllegalStateException> { session.advance(6) }
        session.advance(5)
        // After advancing to 5, the earlier frames are forgotten and cannot be rendered.
        assertThrows<IllegalStateException> { session.render(2) }
        session.close()
        assertTrue(compositor.closed)
        assertThrows<IllegalStateException> { session.render(5) }
    }

    @Test
    fun aPrepareSpanningTwoPrefetchWindowsWaitsForTheWindowBeingPrefetched(): Unit = runBlocking {
        // Holds every prepare whose range starts after frame 0.
        val windowGate = CompletableDeferred<Unit>()
        var inFlight = 0
        var mostInFlight = 0
        val photos = object : AssetResidencyParticipant {
            override val slot = AssetResidencySlot.PHOTO
            override suspend fun prepare(range: FrameRange) {
                // Counts the prepare calls running at once and keeps the peak, which must stay 1.
                mostInFlight = maxOf(mostInFlight, ++inFlight)
                if (range.startInclusive > 0) windowGate.await()
                inFlight--
            }
            override fun requireResident(frameIndex: Int) = Unit
            override fun advance(pastFrameIndex: Int) = Unit
            override fun close() = Unit
        }
        val session = RenderSessionImpl(10, AssetManifest.Builder().register(photos).build(), { RecordingCompositor() })
        // [0, 2) starts at 0, so this call passes the gate.
        session.prepareSessionAssets(FrameRange(0, 2))
        // Windows [2, 6) and [6, 10); the first one is held at the gate.
        session.startSessionAssetPrefetch(4)
        yield()
        // [5, 7) overlaps both prefetch windows; it is launched so it can wait while the gate is
        // shut.
        val prepare = launch { session.prepare(FrameRange(5, 7)) }
        // The yields let the prefetch and the prepare start before the gate opens.
        yield()
        windowGate.complete(Unit)
        prepare.join()
        assertEquals(1, mostInFlight, "session assets were prepared concurrently")
        // All ten frames are ready once both windows are done.
        assertTrue(session.isSessionAssetRangeReady(FrameRange(0, 10)))
        session.close()
    }

    /**
     * Expects frames in order from next, and reports the frames that must run first when asked for
     * a later one: with next at 1 and frameIndex 4, that is 1..3.
     */
    private class RecordingCompositor : SessionCompositor {
        val rendered = mutableListOf<Int>()
        var next = 0
        var closed = false
        override val canSkipFrames = false
        override fun requiredFrameIndices(frameIndex: Int): IntRange? = if (frameIndex > next) next until frameIndex else null
        override fun nextFrameIndex() = next
        override fun prepareFrameSlack() = Unit
        override fun stepDownPreviewQuality() = false
        override suspend fun render(frameIndex: Int, presentationTimeNanos: Long?): RenderOutput {
            rendered += frameIndex
            next = frameIndex + 1
            return RenderOutput.Readback(ByteArray(4))
        }
        override suspend fun alignReplayTo(nextFrameIndex: Int) {
            next = nextFrameIndex
        }
        override suspend fun updatePresentation(update: RenderPresentationUpdate) =
            RenderPresentationUpdateOutcome.Committed(update.revision)
        override fun advance(pastFrameIndex: Int) = Unit
        override fun resetReplayState() {
            next = 0
        }
        override fun close() {
            closed = true
        }
    }
}
