/*
 * Holds one overlay frame's read-back RGBA bytes together with the bounds of what was drawn.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata

class OverlayRgbaFrame internal constructor(
    internal val bytes: ByteArray,
    internal val presentationMetadata: OverlayPresentationMetadata,
) {
    val size: Int get() = bytes.size
}
