/*
 * Adapts a RenderSession to SessionFrames by passing each call straight through. prepare always
 * covers frames from 0 up to the given end, and renderFrame accepts only readback output.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.RenderSession

class SharedSessionFrames(private val session: RenderSession) : SessionFrames {
    override suspend fun prepare(endExclusive: Int) {
        session.prepare(FrameRange(0, endExclusive))
    }

    override suspend fun renderFrame(frameIndex: Int): ByteArray {
        val output = session.render(frameIndex)
        // A null output or any other RenderOutput type throws IllegalStateException, naming the
        // frame and the output's class.
        return (output as? RenderOutput.Readback)?.rgba
            ?: error(
                "frame $frameIndex produced ${output?.let { it::class.simpleName }} instead of " +
                    "readback bytes; an offscreen export session must always read pixels back",
            )
    }

    override suspend fun advance(pastFrameIndex: Int) {
        session.advance(pastFrameIndex)
    }

    override suspend fun close() {
        session.close()
    }
}
