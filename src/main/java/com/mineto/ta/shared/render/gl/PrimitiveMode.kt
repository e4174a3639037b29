package com.mineto.ta.shared.render.gl

/** OpenGL primitive topology. */
enum class PrimitiveMode {
    TRIANGLES,

    /**
     * Each vertex after the first two adds one triangle, so n vertices give n−2 triangles.
     */
    TRIANGLE_STRIP,

    POINTS,
    ;
}
