/*
 * Frame results: raw RGBA readback bytes from offscreen rendering, or metadata describing a frame
 * presented to a surface.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata

sealed interface RenderOutput {
    class Readback(val rgba: ByteArray) : RenderOutput
    data class Presented(
        val metadata: OverlayPresentationMetadata,
    ) : RenderOutput
}
