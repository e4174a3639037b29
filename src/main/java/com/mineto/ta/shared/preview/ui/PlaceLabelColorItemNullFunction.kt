package com.mineto.ta.shared.preview.ui

// Default content type for colour items: always null
object PlaceLabelColorItemNullFunction : Function1<Any, Nothing?> {
    /**
     * The argument is ignored, so all colour swatches share a null content type.
     */
    override fun invoke(item: Any): Nothing? = null
}
