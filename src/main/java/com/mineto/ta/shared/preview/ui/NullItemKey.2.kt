/*
 * Key function that returns null for every item it receives.
 */
package com.mineto.ta.shared.preview.ui

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
