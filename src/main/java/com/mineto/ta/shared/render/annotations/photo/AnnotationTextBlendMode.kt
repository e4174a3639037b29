/*
 * Lists the blend modes annotation text can use: normal or overlay.
 */
package com.mineto.ta.shared.render.annotations.photo

enum class AnnotationTextBlendMode {
    NORMAL,
    OVERLAY,
}
