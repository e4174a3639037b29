/*
 * Loads bundled typefaces lazily, one per font name, and reuses them for fonts of any size until
 * release closes them all.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFontName
import com.mineto.ta.shared.render.overlay.loadBundledTypeface
import com.mineto.ta.shared.render.runBestEffortCleanup
import org.jetbrains.skia.Font
import org.jetbrains.skia.Typeface

internal class TypefaceCache(private val assets: OverlayAssets) {
    private val typefaces = mutableMapOf<OverlayFontName, Typeface>()
    private var released = false

    fun typeface(name: OverlayFontName): Typeface {
        check(!released) { "typeface cache has been released" }
        // Each name is loaded only once; later calls return the same typeface.
        return typefaces.getOrPut(name) {
            loadBundledTypeface(assets.font(name), name)
        }
    }

    /**
     * A new Font is built on every call, but all of them share the cached typeface.
     */
    fun font(name: OverlayFontName, size: Double): Font = Font(typeface(name), size.toFloat())

    fun release() {
        if (released) return
        // The close actions are captured before the map is cleared, and the cache is marked
        // released before cleanup runs, so even if a close fails the cache stays unusable.
        val releaseActions = typefaces.values.map { typeface -> typeface::close }
        released = true
        typefaces.clear()
        runBestEffortCleanup(releaseActions)?.let { throw it }
    }
}
