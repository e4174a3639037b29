/*
 * Defines the preview's content state as read-only StateFlows for observers. It adds commands that
 * change the route, map style, watermark and cover image, and two suspend lookups that compute
 * values without storing them.
 */
package com.mineto.ta.shared.preview.ports

import com.mineto.ta.shared.catalogue.CatalogueModel
import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.obtarix.routemap.RoutePoint
import kotlinx.coroutines.flow.StateFlow

interface PreviewContentRepository {
    val route: StateFlow<List<RoutePoint>>
    val mapStyle: StateFlow<PreviewMapStyle>
    val mapStyles: StateFlow<List<PreviewMapStyle>>
    val selectedWatermarkSlot: StateFlow<Int>
    val coverAvailable: StateFlow<Boolean>
    val coverIntroImagePath: StateFlow<String>
    val isPremium: StateFlow<Boolean>
    val creatorChallengeAvailable: StateFlow<Boolean>
    val catalogueModels: StateFlow<List<CatalogueModel>>
    val shouldRequestExportNotificationPermission: StateFlow<Boolean>

    fun replaceRoute(route: List<RoutePoint>)
    /**
     * Returns a labelled copy for the caller to store, for example through replaceRoute.
     */
    suspend fun routeWithPlaceLabels(route: List<RoutePoint>): List<RoutePoint>
    fun selectMap(mapStyle: PreviewMapStyle)
    fun selectWatermark(slot: Int)
    fun updateCoverIntroImagePath(path: String)
    /**
     * Maps a requested slot to the one to use; it does not select it.
     */
    suspend fun resolveWatermarkSlot(slot: Int): Int
}
