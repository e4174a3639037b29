/*
 * Key function that yields null for every item, whatever it is.
 */
package com.mineto.ta.shared.preview.ui

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
