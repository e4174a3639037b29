/*
 * Seven frame kinds: text only, or an image per orientation, with or without text.
 */
package com.mineto.ta.shared.render.annotations.photo

enum class AnnotationFrameVariety {
    TEXT_ONLY,
    PORTRAIT_IMAGE,
    PORTRAIT_IMAGETEXT,
    LANDSCAPE_IMAGE,
    LANDSCAPE_IMAGETEXT,
    SQUARE_IMAGE,
    SQUARE_IMAGETEXT,
}
