/*
 * Exposes a map's key-membership test as a (String) -> Boolean function.
 */
package com.selrivex.rentile.internal

internal class MapContainsKeyFunction(
    private val receiver: Map<String, *>,
) : (String) -> Boolean {
    override fun invoke(key: String): Boolean = receiver.containsKey(key)
}
