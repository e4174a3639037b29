package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.obtarix.routemap.ipc.ExportConfig

/** Composes the frames of one session in order on the GL thread. */
internal interface SessionFrameCompositor {
    fun requiredFrameIndices(frameIndex: Int): IntRange?

    fun nextFrameIndex(): Int

    /** Renders [frameIndex]; returns its RGBA bytes when the frame sink reads them back. */
    suspend fun render(frameIndex: Int): ByteArray?

    /** Where the overlays of the last rendered frame were drawn. */
    fun presentationMetadata(): OverlayPresentationMetadata

    suspend fun alignReplayTo(nextFrameIndex: Int)

    /** Applies [config] in place; returns why a rebuild is needed instead, or null once applied. */
    suspend fun updatePresentation(config: ExportConfig): String?

    fun advance(pastFrameIndex: Int)

    fun resetReplayState()

    fun close()
}
