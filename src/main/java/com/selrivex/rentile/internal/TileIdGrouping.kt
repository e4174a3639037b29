/*
 * Groups tiles by identity, so each distinct TileId is its own key; for example, eachCount over a,
 * b, a yields a=2, b=1.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.TileId
import kotlin.collections.Grouping

private class TileIdGrouping(
    private val source: Iterable<TileId>,
) : Grouping<TileId, TileId> {
    override fun sourceIterator(): Iterator<TileId> = source.iterator()

    override fun keyOf(element: TileId): TileId = element
}
