package com.mineto.ta.shared.preview.ui

// Maps an item index to the content type of the colour at that index
class PlaceLabelColorItemContentType(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>,
) : Function1<Int, Any?> {
    /**
     * The index must lie within items; a null content type is passed on unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
