package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.overlay.OverlayFontName
import org.jetbrains.skia.Typeface

/** Logical font → a loaded Skia [Typeface]. */
fun interface LabelTypefaceSource {
    /**
     * The return type is non-null, so every name must resolve to a typeface.
     */
    fun typeface(name: OverlayFontName): Typeface
}
