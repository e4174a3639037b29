/*
 * Keeps the preview's content state as StateFlows that start from constructor values and are
 * exposed read-only. The interface commands write a flow and then call the matching callback, so
 * the owner hears about user changes. The extra update methods only write the flow, so outside
 * changes can come in without being echoed back. The style list always holds an entry with the
 * selected style's id, and the two suspend lookups go straight to the injected resolvers.
 */
package com.mineto.ta.shared.preview.ports

import com.mineto.ta.shared.catalogue.CatalogueModel
import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.obtarix.routemap.RoutePoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The three on-changed callbacks run synchronously after the flow is written, on the caller's
 * thread.
 */
internal class MutablePreviewContentRepository(
    initialRoute: List<RoutePoint>,
    initialMapStyle: PreviewMapStyle,
    initialMapStyles: List<PreviewMapStyle>,
    initialWatermarkSlot: Int,
    initialCoverAvailable: Boolean,
    initialCoverIntroImagePath: String,
    initialPremium: Boolean,
    initialCreatorChallengeAvailable: Boolean,
    initialCatalogueModels: List<CatalogueModel>,
    initialShouldRequestExportNotificationPermission: Boolean,
    private val onRouteChanged: (List<RoutePoint>) -> Unit,
    private val onMapStyleChanged: (PreviewMapStyle) -> Unit,
    private val onWatermarkChanged: (Int) -> Unit,
    private val placeLabelResolver: (List<RoutePoint>) -> List<RoutePoint>,
    private val watermarkSlotResolver: (Int) -> Int,
) : PreviewContentRepository {
    private val mutableRoute = MutableStateFlow(initialRoute)
    override val route: StateFlow<List<RoutePoint>> = mutableRoute.asStateFlow()

    private val mutableMapStyle = MutableStateFlow(initialMapStyle)
    override val mapStyle: StateFlow<PreviewMapStyle> = mutableMapStyle.asStateFlow()

    /**
     * Seeding through withSelected keeps the list and the selection consistent from the start,
     * even when the given list lacks the initial style.
     */
    private val mutableMapStyles = MutableStateFlow(initialMapStyles.withSelected(initialMapStyle))
    override val mapStyles: StateFlow<List<PreviewMapStyle>> = mutableMapStyles.asStateFlow()

    private val mutableWatermarkSlot = MutableStateFlow(initialWatermarkSlot)
    override val selectedWatermarkSlot: StateFlow<Int> = mutableWatermarkSlot.asStateFlow()

    private val mutableCoverAvailable = MutableStateFlow(initialCoverAvailable)
    override val coverAvailable: StateFlow<Boolean> = mutableCoverAvailable.asStateFlow()

    private val mutableCoverIntroImagePath = MutableStateFlow(initialCoverIntroImagePath)
    override val coverIntroImagePath: StateFlow<String> = mutableCoverIntroImagePath.asStateFlow()

    private val mutablePremium = MutableStateFlow(initialPremium)
    override val isPremium: StateFlow<Boolean> = mutablePremium.asStateFlow()

    private val mutableCreatorChallengeAvailable = MutableStateFlow(initialCreatorChallengeAvailable)
    override val creatorChallengeAvailable: StateFlow<Boolean> = mutableCreatorChallengeAvailable.asStateFlow()

    private val mutableCatalogueModels = MutableStateFlow(initialCatalogueModels)
    override val catalogueModels: StateFlow<List<CatalogueModel>> = mutableCatalogueModels.asStateFlow()

    private val mutableShouldRequestExportNotificationPermission =
        MutableStateFlow(initialShouldRequestExportNotificationPermission)
    override val shouldRequestExportNotificationPermission: StateFlow<Boolean> =
        mutableShouldRequestExportNotificationPermission.asStateFlow()

    /**
     * Use this for user edits; the callback runs after the new value is set, so a listener reading
     * route sees it.
     */
    override fun replaceRoute(route: List<RoutePoint>) {
        mutableRoute.value = route
        onRouteChanged(route)
    }

    /**
     * Sets the route without calling onRouteChanged, so an outside update does not loop back to
     * its source.
     */
    fun updateRoute(route: List<RoutePoint>) {
        mutableRoute.value = route
    }

    override suspend fun routeWithPlaceLabels(route: List<RoutePoint>): List<RoutePoint> =
        placeLabelResolver(route)

    /**
     * The single style is written first, then the list, then the callback, so the listener sees
     * both flows already updated.
     */
    override fun selectMap(mapStyle: PreviewMapStyle) {
        mutableMapStyle.value = mapStyle
        mutableMapStyles.value = mutableMapStyles.value.withSelected(mapStyle)
        onMapStyleChanged(mapStyle)
    }

    /**
     * Re-applies the current selection to the incoming list. With incoming [A, B] and selected C,
     * the result is [C, A, B]. With selected A, it stays [A, B].
     */
    fun updateMapStyles(mapStyles: List<PreviewMapStyle>) {
        mutableMapStyles.value = mapStyles.withSelected(mutableMapStyle.value)
    }

    override fun selectWatermark(slot: Int) {
        mutableWatermarkSlot.value = slot
        onWatermarkChanged(slot)
    }

    /**
     * Availability follows the path: an empty or whitespace-only path sets it to false, any other
     * path to true. updateCoverAvailable can later override it on its own.
     */
    override fun updateCoverIntroImagePath(path: String) {
        mutableCoverIntroImagePath.value = path
        mutableCoverAvailable.value = path.isNotBlank()
    }

    fun updateCoverAvailable(available: Boolean) {
        mutableCoverAvailable.value = available
    }

    fun updateCatalogueModels(models: List<CatalogueModel>) {
        mutableCatalogueModels.value = models
    }

    fun updateShouldRequestExportNotificationPermission(required: Boolean) {
        mutableShouldRequestExportNotificationPermission.value = required
    }

    fun updatePremium(premium: Boolean) {
        mutablePremium.value = premium
    }

    fun updateCreatorChallengeAvailable(available: Boolean) {
        mutableCreatorChallengeAvailable.value = available
    }

    override suspend fun resolveWatermarkSlot(slot: Int): Int = watermarkSlotResolver(slot)

    // Keeps the list as is if the selected style is already in it, otherwise puts it first.
    private fun List<PreviewMapStyle>.withSelected(selected: PreviewMapStyle): List<PreviewMapStyle> =
        if (any { it.id == selected.id }) this else listOf(selected) + this
}
