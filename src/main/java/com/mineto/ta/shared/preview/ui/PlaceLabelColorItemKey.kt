package com.mineto.ta.shared.preview.ui

// Maps an item index to the key of the colour at that index
class PlaceLabelColorItemKey(
    private val key: (Int) -> Any,
    private val items: List<Int>,
) : Function1<Int, Any> {
    /**
     * Looks up the captured list, so an index beyond its size throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
