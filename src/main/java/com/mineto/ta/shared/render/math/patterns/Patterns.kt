package com.mineto.ta.shared.render.math.patterns

/**
 * Render a fresh [PatternTile] for [lineType] at [scale] -- a straight dispatch
 * from the line type's name to its shape fill, for every kind.
 *
 * SOLID fills the whole tile with a plain rectangle; STRIPED fills a
 * parallelogram; DASHED fills a rounded rectangle; DOTTED fills a circle.
 */
fun patternTile(lineType: String, scale: Double): PatternTile {
    // Lookup is case-insensitive, so "dotted" and "DOTTED" select the same tile.
    val kind = lineType.uppercase()
    val (dpW, dpH) = PATTERN_DIMENSIONS_DP[kind]
        ?: throw IllegalArgumentException("no pattern tile for line type '$lineType'")

    // Tile size is the dp size times scale, rounded; at scale 1.5 SOLID gives 24x9.
    val w = kotlin.math.round(dpW * scale).toInt()
    val h = kotlin.math.round(dpH * scale).toInt()

    val filled: Set<Pair<Int, Int>> = when (kind) {
        "STRIPED" -> {
            val pts = listOf(
                7.25 to 0.0,
                14.0 to 0.0,
                8.75 to 6.0,
                2.0 to 6.0,
            )
            polygonFill(w, h, pts.map { (x, y) -> x * scale to y * scale })
        }
        "SOLID" -> rectangleFill(0, 0, w, h)
        "DASHED" -> roundedRectangleFillFullY(
            x0f = 2.0 * scale,
            y0f = 0.0,
            x1f = 14.0 * scale,
            y1f = 6.0 * scale,
            radius = 3.0 * scale,
        )
        "DOTTED" -> {
            // At scale 2 this circle's bbox is 2..14 inside a 16x16 tile.
            val cx = 4.0 * scale
            val cy = 4.0 * scale
            val r = 3.0 * scale
            ellipseFill(
                x0 = (cx - r).toInt(),
                y0 = (cy - r).toInt(),
                x1 = (cx + r).toInt(),
                y1 = (cy + r).toInt(),
            )
        }
        else -> error("unreachable: '$kind' already validated against PATTERN_DIMENSIONS_DP")
    }

    // Every filled cell inside the tile gets PATTERN_FILL_RGBA; the others keep
    // the array's zero default.
    val rgba = ByteArray(w * h * 4)
    for ((row, col) in filled) {
        // rectangleFill's bbox is inclusive, so SOLID's (0, 0, w, h) reaches row h and column w.
        // Those cells, and any other cells outside the tile, are dropped here.
        if (row !in 0 until h || col !in 0 until w) continue
        val idx = (row * w + col) * 4
        rgba[idx] = PATTERN_FILL_RGBA[0].toByte()
        rgba[idx + 1] = PATTERN_FILL_RGBA[1].toByte()
        rgba[idx + 2] = PATTERN_FILL_RGBA[2].toByte()
        rgba[idx + 3] = PATTERN_FILL_RGBA[3].toByte()
    }
    return PatternTile(width = w, height = h, rgba = rgba)
}
