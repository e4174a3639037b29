/*
 * Groups frame records under a theme name; construction throws IllegalArgumentException unless the
 * list holds exactly as many records as AnnotationFrameVariety has entries, which is seven.
 */
package com.mineto.ta.shared.render.annotations.photo

data class AnnotationFrameTheme(
    val name: AnnotationFrameName,
    val varieties: List<AnnotationFrameRecord>,
) {
    init {
        require(varieties.size == AnnotationFrameVariety.entries.size) {
            "theme $name must have exactly ${AnnotationFrameVariety.entries.size} varieties"
        }
    }
}
