/*
 * Default font variants, each with a numeric weight (400, 700).
 */
package com.mineto.ta.shared.render.annotations.photo

enum class AnnotationDefaultFont(val weight: Float) {
    REGULAR(400f),
    BOLD(700f),
}
