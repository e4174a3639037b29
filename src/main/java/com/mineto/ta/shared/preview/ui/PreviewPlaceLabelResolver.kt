package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.RoutePoint

/**
 * Resolves place labels for route points. [None] returns the route unchanged.
 */
interface PreviewPlaceLabelResolver {
    suspend fun resolve(route: List<RoutePoint>): List<RoutePoint>

    companion object {
        // Returns the given list itself, without resolving or copying.
        val None = object : PreviewPlaceLabelResolver {
            override suspend fun resolve(route: List<RoutePoint>): List<RoutePoint> = route
        }
    }
}
