/*
 * Closed set of typeface options: the default regular face, or a specific catalog font.
 */
package com.mineto.ta.shared.render.annotations.photo

sealed interface AnnotationTypefaceChoice {
    data object DefaultRegular : AnnotationTypefaceChoice

    data class Catalog(
        val font: AnnotationFont,
    ) : AnnotationTypefaceChoice
}
