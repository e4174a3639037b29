package com.mineto.ta.shared.preview.ui

// Default content type for style items: always null
object PlaceLabelStyleItemNullFunction : Function1<Any, Nothing?> {
    /**
     * The argument is ignored, so every style item shares one content type.
     */
    override fun invoke(item: Any): Nothing? = null
}
