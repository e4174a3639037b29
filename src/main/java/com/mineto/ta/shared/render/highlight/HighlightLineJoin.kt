package com.mineto.ta.shared.render.highlight

/** Direction and bevel orientation at one polyline vertex. */
internal class HighlightLineJoin {
    /**
     * Plain x/y components; nothing here keeps them normalized.
     */
    var incomingX = 0.0
    var incomingY = 0.0
    var outgoingX = 0.0
    var outgoingY = 0.0
    var flipBevel = false
}
