/*
 * A preview drawing surface with identity, pixel size, density and validity.
 */
package com.mineto.ta.shared.preview.session

interface PreviewRenderTarget {
    val identity: Any
    val physicalWidth: Int
    val physicalHeight: Int
    val displayDensity: Float
    val isValid: Boolean
}
