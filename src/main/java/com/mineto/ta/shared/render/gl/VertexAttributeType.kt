package com.mineto.ta.shared.render.gl

/** The component type an attribute's format token declares. */
internal enum class VertexAttributeType {
    /** A `<n>f` token: 32-bit floats. */
    FLOAT,

    /** A `<n>i` token: 32-bit ints. */
    INT,
}
