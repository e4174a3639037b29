package com.mineto.ta.shared.render.overlay.flags

/**
 * The countries a route's frames pass through: [countries] in first-seen order and, per frame,
 * the country under the frame's point (null where none is found). Frames past the end read as
 * the last frame.
 */
class RouteFlags(
    val countries: List<String>,
    private val frameCountries: List<String?>,
) {
    // Per frame, how many of [countries] have been seen up to and including that frame.
    private val seenCounts: IntArray = IntArray(frameCountries.size).also { counts ->
        val seen = HashSet<String>()
        frameCountries.forEachIndexed { index, code ->
            if (code != null) seen.add(code)
            counts[index] = seen.size
        }
    }

    fun currentAt(frameIndex: Int): String? = frameCountries.getOrNull(clamp(frameIndex))

    /** The countries seen up to [frameIndex], oldest first. */
    fun traversedAt(frameIndex: Int): List<String> =
        if (frameCountries.isEmpty()) emptyList() else countries.take(seenCounts[clamp(frameIndex)])

    /** Index of the current country in [countries], or -1 when the frame has none. */
    fun currentIndexAt(frameIndex: Int): Int = currentAt(frameIndex)?.let(countries::indexOf) ?: -1

    private fun clamp(frameIndex: Int): Int = frameIndex.coerceIn(0, maxOf(frameCountries.size - 1, 0))
}
