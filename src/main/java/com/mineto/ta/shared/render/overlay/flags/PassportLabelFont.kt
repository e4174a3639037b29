package com.mineto.ta.shared.render.overlay.flags

import org.jetbrains.skia.Font

/** Monospace label font for passport cards; the caller closes each font it gets. */
fun interface PassportLabelFont {
    fun font(sizePx: Double): Font
}
