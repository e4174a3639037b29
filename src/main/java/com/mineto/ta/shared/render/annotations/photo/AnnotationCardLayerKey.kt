/*
 * Equality spans all six fields; null font or colors compare equal only to null.
 */
package com.mineto.ta.shared.render.annotations.photo

internal data class AnnotationCardLayerKey(
    val record: AnnotationFrameRecord,
    val geometry: AnnotationCardGeometry,
    val text: String,
    val font: AnnotationTypefaceChoice?,
    val fontColor: Int?,
    val frameColor: Int?,
)
