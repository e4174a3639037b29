package com.mineto.ta.shared.render.gl

/**
 * True only when the multisampled-render-to-texture extension is both advertised and its entry point is
 * actually bound, so that it can be executed.
 */
internal fun hasExecutableMultisampledRenderToTexture(
    extensionAdvertised: Boolean,
    bindingAvailable: Boolean,
): Boolean = extensionAdvertised && bindingAvailable

/**
 * Clamp a requested MSAA sample count to `0..maxSamples`. A non-positive request means no multisampling
 * and yields `0`.
 */
internal fun clampSamples(requested: Int, maxSamples: Int): Int =
    if (requested <= 0) 0 else minOf(requested, maxSamples).coerceAtLeast(0)

/**
 * The highest GL texture unit, `maxCombinedTextureImageUnits - 1`, used for transiently bound scratch
 * textures. Clamped at `0` for a zero-unit context.
 */
internal fun scratchTextureUnit(maxCombinedTextureImageUnits: Int): Int = (maxCombinedTextureImageUnits - 1).coerceAtLeast(0)

/**
 * Reverse the row order of a packed `width × height` pixel block in place. Throws if [pixels] does not hold
 * exactly `width * height * bytesPerPixel` bytes.
 */
internal fun flipRowsInPlace(pixels: ByteArray, width: Int, height: Int, bytesPerPixel: Int) {
    val stride = width * bytesPerPixel
    val expected = stride * height
    if (pixels.size != expected) {
        throw GlException(
            "flipRowsInPlace expected $expected bytes for ${width}x$height at $bytesPerPixel bytes/pixel, got ${pixels.size}",
        )
    }
    // One row of scratch space is enough, since each swap holds only the top row aside.
    val rowScratch = ByteArray(stride)
    var top = 0
    var bottom = height - 1
    // Stops when the indices meet, so an odd height leaves the middle row in place and a height of
    // 0 or 1 swaps nothing. For height 5, rows 0↔4 and 1↔3 swap and row 2 stays.
    while (top < bottom) {
        val topOffset = top * stride
        val bottomOffset = bottom * stride
        pixels.copyInto(rowScratch, 0, topOffset, topOffset + stride)
        // The two ranges never overlap because top is below bottom, so copying within the same
        // array moves the row intact.
        pixels.copyInto(pixels, topOffset, bottomOffset, bottomOffset + stride)
        rowScratch.copyInto(pixels, bottomOffset, 0, stride)
        top++
        bottom--
    }
}

/** The GLSL ES 3.00 version directive every shader source must start with. */
internal const val GLSL_ES_300_DIRECTIVE = "#version 300 es"

/**
 * Throws unless [source] begins at its very first byte with [GLSL_ES_300_DIRECTIVE]; no leading whitespace
 * or newline is tolerated. The message shows the first characters of [source] with line breaks escaped.
 */
internal fun requireGlslEs300(source: String, stage: String) {
    // startsWith compares from index 0, so a byte-order mark, space or blank line before the
    // directive fails this check.
    if (!source.startsWith(GLSL_ES_300_DIRECTIVE)) {
        throw GlException(
            "$stage shader must begin at its first byte with \"$GLSL_ES_300_DIRECTIVE\" (GLES rejects any " +
                "byte, newline included, before #version). Source starts with: " +
                "\"${source.take(23).replace("\n", "\\n").replace("\r", "\\r")}\"",
        )
    }
}
