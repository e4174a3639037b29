/*
 * Pairs an annotation index with the model matrix and alpha to draw it with.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.math.Mat4

internal data class ElementDrawCommand(
    val annotationIndex: Int,
    val modelMatrix: Mat4,
    val alpha: Double,
)
