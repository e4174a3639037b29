package com.mineto.ta.shared.render.math.patterns

/**
 * A single pattern tile -- row-major RGBA bytes (`width * height * 4`). Every
 * filled cell holds [PATTERN_FILL_RGBA]; the rest stay zero.
 */
class PatternTile(val width: Int, val height: Int, val rgba: ByteArray) {
    init {
        // Each pixel takes four bytes, so a 16x6 tile needs exactly 384.
        require(rgba.size == width * height * 4) {
            "PatternTile: expected ${width * height * 4} bytes for ${width}x$height RGBA, got ${rgba.size}"
        }
    }
}
