/*
 * Caches Skia fonts, glyph arrays and measured text sizes for labels, each in a size-capped map
 * kept in least-recently-used order by removing and re-inserting entries on every hit. Typefaces
 * come from a source lambda, are loaded once per font name and are never evicted. textMetrics
 * resolves the font, then the glyphs, then sums the glyph widths; only font eviction closes
 * anything. After release the two public lookups throw, and typefaces are closed only when the
 * cache loaded them itself.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFontName
import com.mineto.ta.shared.render.overlay.loadBundledTypeface
import com.mineto.ta.shared.render.runBestEffortCleanup
import org.jetbrains.skia.Font
import org.jetbrains.skia.Typeface

class LabelFontCache private constructor(
    private val source: LabelTypefaceSource,
    private val ownsTypefaces: Boolean,
) {
    private val typefaces = mutableMapOf<OverlayFontName, Typeface>()
    private val fonts = LinkedHashMap<FontKey, LabelFontEntry>()
    private val glyphs = LinkedHashMap<GlyphKey, ShortArray>()
    private val textMetrics = LinkedHashMap<TextMetricsKey, Pair<Double, Double>>()
    /**
     * Set once by release; the public lookups check it and then throw IllegalStateException.
     */
    private var released = false

    /**
     * Loads typefaces from the bundled assets and marks them owned, so release closes them too.
     */
    constructor(assets: OverlayAssets) : this(
        source = { fontName -> loadBundledTypeface(assets.font(fontName), fontName) },
        ownsTypefaces = true,
    )

    /**
     * Typefaces from a caller-supplied source stay open on release; the caller keeps ownership of
     * them.
     */
    constructor(source: LabelTypefaceSource) : this(source, ownsTypefaces = false)

    private data class FontKey(
        val name: com.mineto.ta.shared.render.overlay.OverlayFontName,
        val size: Double,
    )

    private data class GlyphKey(
        val name: com.mineto.ta.shared.render.overlay.OverlayFontName,
        val text: String,
    )

    private data class TextMetricsKey(
        val name: com.mineto.ta.shared.render.overlay.OverlayFontName,
        val size: Double,
        val text: String,
    )

    /**
     * Counts cached fonts only, not glyph or metric entries.
     */
    val size: Int
        get() = fonts.size

    fun fontAndMetrics(stack: List<String>, size: Double): LabelFontEntry {
        check(!released) { "label font cache has been released" }
        return fontAndMetrics(labelFontNameFor(stack), size)
    }

    fun textMetrics(stack: List<String>, size: Double, text: String): Pair<Double, Double> {
        check(!released) { "label font cache has been released" }
        val fontName = labelFontNameFor(stack)
        val metricsKey = TextMetricsKey(fontName, size, text)
        // Remove and re-insert so the entry becomes the most recently used.
        textMetrics.remove(metricsKey)?.let { metrics ->
            textMetrics[metricsKey] = metrics
            return metrics
        }
        val entry = fontAndMetrics(fontName, size)
        val glyphKey = GlyphKey(fontName, text)
        // Glyphs depend on font name and text but not size, so one glyph array serves every size
        // of the same text.
        val textGlyphs = glyphs.remove(glyphKey)?.also { cached ->
            glyphs[glyphKey] = cached
        } ?: entry.font.getStringGlyphs(text).also { computed ->
            glyphs[glyphKey] = computed
            trimOldest(glyphs, MAX_GLYPH_ENTRIES)
        }
        // Width is the sum of per-glyph advance widths at this size, and height is the font's
        // metrics height, whatever the text; for example, widths 5, 6 and 5 give a width of 16.0.
        return (entry.font.getWidths(textGlyphs).sum().toDouble() to entry.metrics.height.toDouble()).also { metrics ->
            textMetrics[metricsKey] = metrics
            trimOldest(textMetrics, MAX_TEXT_METRIC_ENTRIES)
        }
    }

    private fun fontAndMetrics(fontName: OverlayFontName, size: Double): LabelFontEntry {
        val key = FontKey(fontName, size)
        fonts.remove(key)?.let { cached ->
            fonts[key] = cached
            return cached
        }
        // Typefaces have no cap and stay cached until release.
        val typeface = typefaces.getOrPut(key.name) {
            source.typeface(key.name)
        }
        val font = Font(typeface, size.toFloat())
        val entry = LabelFontEntry(font, font.metrics)
        fonts[key] = entry
        // Evict least recently used fonts and free their native resources.
        while (fonts.size > MAX_FONT_ENTRIES) {
            // The first key in iteration order is the least recently used, because every hit is
            // re-inserted at the end.
            val evictedKey = fonts.keys.first()
            fonts.remove(evictedKey)?.font?.close()
        }
        return entry
    }

    fun release() {
        if (released) return
        // Close actions are collected before the maps are cleared, so the cache ends up released
        // and empty even if a close throws; any failure runBestEffortCleanup returns is rethrown
        // only after that.
        val cleanups = buildList {
            fonts.values.forEach { entry -> add(entry.font::close) }
            if (ownsTypefaces) {
                typefaces.values.forEach { typeface -> add(typeface::close) }
            }
        }
        released = true
        fonts.clear()
        glyphs.clear()
        textMetrics.clear()
        typefaces.clear()
        runBestEffortCleanup(cleanups)?.let { throw it }
    }

    internal fun glyphCacheSize(): Int = glyphs.size

    internal fun textMetricsCacheSize(): Int = textMetrics.size

    /**
     * The glyph and metric caps are trimmed by trimOldest without closing anything, since those
     * entries hold plain arrays and pairs.
     */
    companion object {
        private const val MAX_FONT_ENTRIES = 512
        private const val MAX_GLYPH_ENTRIES = 4096
        private const val MAX_TEXT_METRIC_ENTRIES = 4096
    }
}
