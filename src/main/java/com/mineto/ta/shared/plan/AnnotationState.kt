/*
 * Holds an index with frame and pin scales; progress defaults to null.
 */
package com.mineto.ta.shared.plan

data class AnnotationState(
    val index: Int,
    val frameScale: Float,
    val pinScale: Float,
    val progress: Float? = null,
)
