/*
 * Vertical alignment choices for placing content within a viewport.
 */
package com.mineto.ta.shared.render.overlay.flags

internal enum class VAnchor { TOP, CENTER, BOTTOM }
