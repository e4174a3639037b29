package com.mineto.ta.shared.render.gl

/** Bytes per vertex component: every float or int component occupies four bytes. */
private const val BYTES_PER_COMPONENT = 4

/**
 * Parse a packed vertex-format string (e.g. `"2f 4i"`), pairing its attribute tokens in order with
 * [names], into per-attribute byte offsets and the total stride.
 *
 * Tokens are `<n><type>` separated by spaces, tabs or newlines: `f` = float32, `i` = int32, `x` = padding
 * bytes; a missing count means 1.
 *
 * Throws rather than guessing on an empty format, a malformed count, an unsupported type letter, a
 * component count beyond GL's four-per-attribute limit, or a token/name count mismatch.
 */
internal fun parseVertexFormat(
    format: String,
    names: List<String>,
): ParsedVertexFormat {
    // Empty pieces are dropped, so runs of separators are accepted. A carriage return is not a
    // separator and makes its token malformed.
    val tokens = format.split(' ', '\t', '\n').filter { it.isNotEmpty() }
    if (tokens.isEmpty()) {
        throw GlException("Vertex format is empty (names=$names)")
    }
    val attributes = ArrayList<VertexAttribute>(names.size)
    var strideBytes = 0
    var nextName = 0
    for (token in tokens) {
        val letter = token.last()
        // An empty prefix counts as 1, so "f" is one float. A non-numeric or out-of-range prefix
        // becomes -1 and fails the check below.
        val count = token.dropLast(1).ifEmpty { "1" }.toIntOrNull() ?: -1
        if (count < 1) {
            throw GlException("Malformed vertex-format token \"$token\" in \"$format\": expected <count><f|i|x> with a positive count")
        }
        when (letter) {
            'f', 'i' -> {
                // Padding tokens have no such upper limit.
                if (count > 4) {
                    throw GlException("Vertex attribute \"$token\" in \"$format\" has $count components; GL admits at most 4")
                }
                // This is checked before indexing names. Having fewer tokens than names is caught
                // after the loop.
                if (nextName >= names.size) {
                    throw GlException("Vertex format \"$format\" names more attributes than the ${names.size} supplied: $names")
                }
                attributes +=
                    VertexAttribute(
                        name = names[nextName],
                        components = count,
                        type = if (letter == 'f') VertexAttributeType.FLOAT else VertexAttributeType.INT,
                        offsetBytes = strideBytes,
                    )
                // For "2f 4x 4i" with names a and b, a sits at offset 0 and b at 12, and the
                // stride is 28.
                nextName++
                strideBytes += count * BYTES_PER_COMPONENT
            }
            // Padding bytes advance the stride but belong to no attribute.
            'x' -> strideBytes += count
            else ->
                throw GlException(
                    "Unsupported vertex-format token \"$token\" in \"$format\": this seam accepts only " +
                        "<n>f (floats), <n>i (ints) and <n>x (padding bytes)",
                )
        }
    }
    if (nextName != names.size) {
        throw GlException("Vertex format \"$format\" declares $nextName attributes but ${names.size} names were supplied: $names")
    }
    return ParsedVertexFormat(attributes, strideBytes)
}
