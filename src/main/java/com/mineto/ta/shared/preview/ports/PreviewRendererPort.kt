/*
 * Renderer contract: submit requests, toggle the cover, pause, resume, and clear with a reason.
 * Only close suspends.
 */
package com.mineto.ta.shared.preview.ports

interface PreviewRendererPort {
    fun submit(request: PreviewRendererRequest)

    fun setCoverShowing(showing: Boolean)

    fun pause()

    fun resume()

    fun clear(reason: String)

    suspend fun close()
}
