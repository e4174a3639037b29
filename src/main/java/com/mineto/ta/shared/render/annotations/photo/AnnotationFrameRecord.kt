/*
 * Describes one frame style: an optional asset and orientation, whether it holds text, a story
 * layout, and optional font, colour, background and corner styling, with plain rectangular
 * defaults.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.obtarix.routemap.AspectRatio

data class AnnotationFrameRecord(
    val asset: AnnotationFrameAsset?,
    val hasText: Boolean,
    val orientation: AspectRatio?,
    val layout: AnnotationStoryLayout,
    val defaultFont: AnnotationFont? = null,
    val defaultFontColor: String? = null,
    val isColorable: Boolean = false,
    val backgroundColor: String? = null,
    val borderRadius: Double = 0.0,
    val cornerRadii: AnnotationCornerRadii? = null,
    val isRectangle: Boolean = true,
    val textBlendMode: AnnotationTextBlendMode = AnnotationTextBlendMode.NORMAL,
)
