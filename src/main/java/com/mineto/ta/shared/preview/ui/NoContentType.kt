package com.mineto.ta.shared.preview.ui

// Default content type: every row gets null.
object NoContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every row shares one content type.
     */
    override fun invoke(it: Any?): Any? = null
}
