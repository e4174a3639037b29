/*
 * Sorts IconDrawLayers so that a higher layerOrder comes first, and treats equal layerOrder values
 * as equal.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.internal.style.IconDrawLayer

internal class IconDrawLayerDescendingComparator : Comparator<IconDrawLayer> {
    override fun compare(a: IconDrawLayer, b: IconDrawLayer): Int {
        // Descending by layer order
        return b.layerOrder.compareTo(a.layerOrder)
    }
}
