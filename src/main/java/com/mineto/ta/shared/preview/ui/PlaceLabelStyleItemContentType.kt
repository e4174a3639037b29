package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.PlaceLabelStyle

// Maps an item index to the content type of the style at that index
class PlaceLabelStyleItemContentType(
    private val contentType: (PlaceLabelStyle) -> Any?,
    private val items: List<PlaceLabelStyle>,
) : Function1<Int, Any?> {
    /**
     * A null from contentType is passed on unchanged; the index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
