/*
 * A key function that ignores its item and always returns null.
 */
package com.mineto.ta.shared.preview.ui

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
