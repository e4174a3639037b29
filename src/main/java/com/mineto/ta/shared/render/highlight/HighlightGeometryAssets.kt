package com.mineto.ta.shared.render.highlight

/**
 * Source of the compiled highlight geometry bytes.
 */
interface HighlightGeometryAssets {
    /**
     * Returns the whole payload at once, with no offset or length.
     */
    fun bytes(): ByteArray
}
