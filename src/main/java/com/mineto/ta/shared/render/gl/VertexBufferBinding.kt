package com.mineto.ta.shared.render.gl

/**
 * A vertex buffer together with its packed vertex-format string and the attribute names that the
 * format's attribute tokens pair with in declaration order (see [parseVertexFormat]).
 */
class VertexBufferBinding(
    val buffer: GlBuffer, // one strided buffer, N interleaved attributes
    val format: String, // packed vertex format, e.g. "2f 2f 4i"
    val names: List<String>, // declaration-order attribute names paired with the `format` tokens
) {
    /** Convenience form taking the attribute names as varargs, e.g. `VertexBufferBinding(vb, "2f", "iPos")`. */
    constructor(
        buffer: GlBuffer,
        format: String,
        vararg names: String,
    ) : this(buffer, format, names.asList())

    /**
     * The format is quoted so that a blank or padded format string stays visible in log and error
     * messages.
     */
    override fun toString(): String = "VertexBufferBinding($buffer, \"$format\", $names)"
}
