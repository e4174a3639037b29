/*
 * Enumerates the two raster targets an annotation can be drawn for.
 */
package com.mineto.ta.shared.render.annotations.photo

enum class AnnotationRasterPurpose {
    CARD,
    PIN,
}
