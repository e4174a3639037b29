package com.mineto.ta.shared.render.session

/**
 * Size of the target surface of a render session; both dimensions must be positive.
 */
data class RenderViewport(
    val width: Int,
    val height: Int,
) {
    init {
        // Zero or negative sizes throw IllegalArgumentException, so no instance holds them.
        require(width > 0 && height > 0) {
            "render viewport must have positive dimensions, got ${width}x$height"
        }
    }

    /**
     * Width first, height second.
     */
    internal fun asPair(): Pair<Int, Int> = width to height
}
