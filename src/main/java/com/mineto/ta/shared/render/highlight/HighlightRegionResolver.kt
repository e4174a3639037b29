package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.GeocodeMode

/**
 * Resolves a map point to a highlight region id, or `null` when the point
 * lies in no highlightable region.
 */
interface HighlightRegionResolver {
    /**
     * A null result means there is nothing to highlight, not that resolution failed.
     */
    fun resolveHighlightRegion(point: GeoPoint, geocodeMode: GeocodeMode): String?
}
