/*
 * Orders map entries by their String keys in natural lexicographic order and ignores the values.
 */
package com.selrivex.rentile.internal

internal class EntryKeyComparator : Comparator<Map.Entry<String, *>> {
    override fun compare(a: Map.Entry<String, *>, b: Map.Entry<String, *>): Int =
        compareValues(a.key, b.key)
}
