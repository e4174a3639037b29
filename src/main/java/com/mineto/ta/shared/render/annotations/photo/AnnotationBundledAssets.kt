/*
 * Supplies raw bytes for frame assets, named fonts and default-weight fonts.
 */
package com.mineto.ta.shared.render.annotations.photo

interface AnnotationBundledAssets {
    fun frame(asset: AnnotationFrameAsset): ByteArray
    fun font(font: AnnotationFont): ByteArray
    fun defaultFont(font: AnnotationDefaultFont): ByteArray
}
