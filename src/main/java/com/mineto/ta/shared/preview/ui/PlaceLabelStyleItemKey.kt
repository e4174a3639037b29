package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.PlaceLabelStyle

// Maps an item index to the key of the style at that index
class PlaceLabelStyleItemKey(
    private val key: (PlaceLabelStyle) -> Any,
    private val items: List<PlaceLabelStyle>,
) : Function1<Int, Any> {
    /**
     * Looks up the captured list, so an index beyond its size throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
