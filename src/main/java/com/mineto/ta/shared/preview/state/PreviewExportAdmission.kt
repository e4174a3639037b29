/*
 * Decides whether the current preview content can be exported as it is, and builds export requests
 * either unchanged or downgraded to free settings. previewExportGate checks premium map,
 * real-route segment count, premium models, place label style and annotation frames in that order,
 * and reports only the first one that applies. prepareFreePreviewExport works through the same
 * checks: it trims real-route segments, replaces gated frames, swaps premium models for free
 * vehicles, and resets a premium map and a gated label style. Both export paths end in
 * preparePreviewExport. The gate and the free export read the same frame set and segment limit, so
 * they agree on what is gated.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.builder.getEffectiveModels
import com.mineto.ta.shared.catalogue.CatalogueModel
import com.mineto.ta.shared.catalogue.CatalogueRole
import com.mineto.ta.shared.catalogue.toThreeDModel
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.preview.session.PreviewContentRequest
import com.mineto.ta.shared.preview.session.previewExportConfig
import com.mineto.ta.shared.render.annotations.photo.AnnotationFrameName
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel

/**
 * Business rules that decide whether the current preview content can be
 * exported free and prepare the normalized export request.
 */

val PREVIEW_GATED_PLACE_LABEL_STYLES = setOf(
    PlaceLabelStyle.PLACE_LABEL_STYLE_ROUNDED,
    PlaceLabelStyle.PLACE_LABEL_STYLE_CHAT,
    PlaceLabelStyle.PLACE_LABEL_STYLE_SLANTED,
)

/**
 * Holds frame names as strings so they can be compared directly with the string frame_name on
 * route annotations.
 */
private val gatedAnnotationFrameNames: Set<String> = setOf(
    AnnotationFrameName.ROUNDED,
    AnnotationFrameName.ROUNDED_RECT,
    AnnotationFrameName.JAPAN_1,
    AnnotationFrameName.JAPAN_2,
    AnnotationFrameName.COUPLE,
    AnnotationFrameName.SUMMER,
    AnnotationFrameName.TRAVEL,
    AnnotationFrameName.STICK_IT,
).mapTo(LinkedHashSet()) { it.name }

/**
 * If the configured [path] is stale, return empty so the export keeps no broken
 * background frame.
 */
fun previewCoverIntroPathForExport(path: String, stale: Boolean): String = if (stale) "" else path

/**
 * This is a getter, so the limit is read from MagicNumbers on each access rather than captured
 * once.
 */
val freeRealRouteSegmentLimit: Int
    get() = MagicNumbers.FREE_REAL_ROUTE_SEGMENTS.scalar<Int>()

/**
 * Returns null when nothing is gated. blockedModelCount counts stops that have at least one
 * premium model, not models: a stop with two premium models adds 1. Only the premium-map case
 * carries a real mapStyleId; every other case uses -1.
 */
fun previewExportGate(
    route: List<RoutePoint>,
    animationState: AnimationState,
    mapStyle: PreviewMapStyle,
    catalogueModels: List<CatalogueModel>,
): PreviewExportGate? {
    // Models whose id is missing from the catalogue count as free, because the null-safe premium
    // check gives false.
    val modelsById = catalogueModels.associateBy { it.id }
    val blockedStops = route.count { point ->
        point.getEffectiveModels().any { model -> modelsById[model.id]?.premium == true }
    }

    return when {
        mapStyle.premium -> PreviewExportGate(
            reason = PreviewExportRestriction.PREMIUM_MAP,
            blockedModelCount = blockedStops,
            mapStyleId = mapStyle.id,
        )

        // For example, with a limit of 2 and three real-route runs this case wins even if models
        // are also premium, because only the map check comes earlier.
        realRouteSegmentCount(route) > freeRealRouteSegmentLimit -> PreviewExportGate(
            reason = PreviewExportRestriction.REAL_ROUTE_LIMIT,
            blockedModelCount = blockedStops,
            mapStyleId = -1,
        )

        blockedStops > 0 -> PreviewExportGate(
            reason = PreviewExportRestriction.PREMIUM_MODEL,
            blockedModelCount = blockedStops,
            mapStyleId = -1,
        )

        hasGatedPlaceLabelStyle(route, animationState) -> PreviewExportGate(
            reason = PreviewExportRestriction.PREMIUM_PLACE_LABEL_STYLE,
            blockedModelCount = blockedStops,
            mapStyleId = -1,
        )

        hasGatedAnnotationFrame(route) -> PreviewExportGate(
            reason = PreviewExportRestriction.PREMIUM_ANNOTATION_FRAME,
            blockedModelCount = blockedStops,
            mapStyleId = -1,
        )

        else -> null
    }
}

/**
 * Performs no gating. The content passes straight into previewExportConfig.
 */
fun preparePreviewExport(
    route: List<RoutePoint>,
    animationState: AnimationState,
    mapStyle: PreviewMapStyle,
    selectedWatermarkSlot: Int,
    resolvedWatermarkSlot: Int,
    coverIntroImagePath: String,
): PreviewPreparedExport = PreviewPreparedExport(
    config = previewExportConfig(
        content = PreviewContentRequest(
            route = route,
            animationState = animationState,
            resolvedMapId = mapStyle.id,
            styleUrl = mapStyle.styleUrl,
            selectedWatermarkSlot = selectedWatermarkSlot,
        ),
        resolvedWatermarkSlot = resolvedWatermarkSlot,
        coverIntroImagePath = coverIntroImagePath,
    ),
)

/**
 * The gate passed in is only attached to the result as originatingGate; every reset decision here
 * is re-derived from the inputs.
 */
fun prepareFreePreviewExport(
    route: List<RoutePoint>,
    animationState: AnimationState,
    mapStyle: PreviewMapStyle,
    selectedWatermarkSlot: Int,
    resolvedWatermarkSlot: Int,
    coverIntroImagePath: String,
    catalogueModels: List<CatalogueModel>,
    gate: PreviewExportGate,
): PreviewPreparedExport {
    val catalogueById = catalogueModels.associateBy { it.id }
    val freeVehicles = catalogueModels
        .filter { it.role == CatalogueRole.VEHICLE && !it.premium }
    val originalScaleMultipliers = animationState.model_scale_multipliers
    // A mutable copy, so carryModelScale can read the original multipliers while adding
    // replacement keys without changing animationState's map.
    val freeScaleMultipliers = originalScaleMultipliers.toMutableMap()
    var resetModels = 0

    // Trimming runs before the per-point rewrite, so stops in dropped segments are never counted
    // in resetModels.
    val freeRoute = route
        .let { routeStops ->
            if (realRouteSegmentCount(routeStops) > freeRealRouteSegmentLimit) {
                routeStops.trimRealRouteSegments(freeRealRouteSegmentLimit)
            } else {
                routeStops
            }
        }
        .map { point ->
            val annotation = point.route_annotation?.takeIf {
                // Only gated frames are rewritten to POSTCARD; any other frame, or a missing
                // annotation, leaves the point as it is.
                it.frame_name in gatedAnnotationFrameNames
            }
            val normalizedPoint = if (annotation != null) {
                point.copy(
                    route_annotation = annotation.copy(
                        frame_name = "POSTCARD",
                    ),
                )
            } else {
                point
            }
            val effectiveModels = normalizedPoint.getEffectiveModels()
            if (effectiveModels.isEmpty()) {
                normalizedPoint
            } else {
                var changed = false
                val freeModels = effectiveModels.mapNotNull { model ->
                    val modelMetadata = catalogueById[model.id]
                    // Non-premium and unknown models are kept unchanged.
                    if (modelMetadata?.premium != true) return@mapNotNull model

                    changed = true
                    // Counted for each premium model occurrence. If no free vehicle exists, the
                    // replacement is null and mapNotNull drops the model, yet it is still counted.
                    resetModels++
                    // Swap for a free vehicle of the same type, else any free vehicle.
                    (freeVehicles.firstOrNull { it.type == modelMetadata.type }
                        ?: freeVehicles.firstOrNull())
                        ?.let { free -> free.toThreeDModel(free.textures.firstOrNull()) }
                        .also { replacement ->
                            carryModelScale(
                                currentMultipliers = originalScaleMultipliers,
                                multipliers = freeScaleMultipliers,
                                originalModel = model,
                                replacement = replacement,
                            )
                        }
                }
                // The point is copied only when something was swapped. withPreviewModels then caps
                // the stop at three models.
                if (changed) normalizedPoint.withPreviewModels(freeModels) else normalizedPoint
            }
        }

    var freeMapStyle = mapStyle
    // A premium map is replaced by a fixed default style with id 17. A free map is kept.
    if (mapStyle.premium) {
        freeMapStyle = PreviewMapStyle(
            id = 17,
            name = "Default",
            styleUrl = "https://dashboard.example/maps/default.json",
        )
    }

    // Falls back to PIN only when a labelled point with a country code exists and the current
    // style is in the gated set.
    val premiumAnimationDefaults = if (hasGatedPlaceLabelStyle(route, animationState)) {
        PlaceLabelStyle.PLACE_LABEL_STYLE_PIN
    } else {
        animationState.place_label_style
    }

    // selected_map_id follows the chosen style, so it matches resolvedMapId in the request.
    val freeAnimationState = animationState.copy(
        selected_map_id = freeMapStyle.id,
        place_label_style = premiumAnimationDefaults,
        model_scale_multipliers = freeScaleMultipliers,
    )
    return preparePreviewExport(
        route = freeRoute,
        animationState = freeAnimationState,
        mapStyle = freeMapStyle,
        selectedWatermarkSlot = selectedWatermarkSlot,
        resolvedWatermarkSlot = resolvedWatermarkSlot,
        coverIntroImagePath = coverIntroImagePath,
    ).copy(
        originatingGate = gate,
        freeSettings = PreviewFreeExportSummary(
            resetMap = mapStyle.premium,
            resetModelCount = resetModels,
            mapResetSource = if (mapStyle.premium) freeMapStyle.name else "none",
        ),
    )
}

/**
 * Counts maximal runs of consecutive real-route points. For example, R R N R N N R gives 3.
 */
fun realRouteSegmentCount(route: List<RoutePoint>): Int {
    var segments = 0
    var insideSegment = false
    route.forEach { point ->
        when {
            !point.is_real_route -> insideSegment = false
            insideSegment -> Unit
            else -> {
                insideSegment = true
                segments++
            }
        }
    }
    return segments
}

/**
 * Keeps every non-real point and the points of the first limit runs. With limit 2, R R N R N N R
 * drops only the final R.
 */
private fun List<RoutePoint>.trimRealRouteSegments(limit: Int): List<RoutePoint> {
    var segments = 0
    var insideSegment = false
    return filter { point ->
        when {
            !point.is_real_route -> {
                insideSegment = false
                true
            }

            else -> {
                if (!insideSegment) segments++
                insideSegment = true
                segments <= limit
            }
        }
    }
}

/**
 * Both conditions must hold: at least one point with both place_label and country_code, and a
 * gated style selected.
 */
private fun hasGatedPlaceLabelStyle(
    route: List<RoutePoint>,
    animationState: AnimationState,
): Boolean = route.any { it.place_label != null && it.country_code != null } &&
    animationState.place_label_style in PREVIEW_GATED_PLACE_LABEL_STYLES

private fun hasGatedAnnotationFrame(route: List<RoutePoint>): Boolean = route.any { point ->
    point.route_annotation?.frame_name in gatedAnnotationFrameNames
}

/**
 * Copies the original model's multiplier to the replacement's key. It returns early when the
 * original has no multiplier or there is no replacement. An existing key is never overwritten, so
 * the first premium model mapped to a replacement sets its scale.
 */
private fun carryModelScale(
    currentMultipliers: Map<String, Double>,
    multipliers: MutableMap<String, Double>,
    originalModel: ThreeDModel,
    replacement: ThreeDModel?,
) {
    val originalKey = originalModel.previewModelScaleKey()
    val multiplier = currentMultipliers[originalKey] ?: return
    val replacementKey = replacement?.previewModelScaleKey() ?: return
    if (!multipliers.containsKey(replacementKey)) {
        multipliers[replacementKey] = multiplier
    }
}

/**
 * The key is texture-<texture_id> when a texture is set, else model-<id>, so models that share a
 * texture share a scale entry.
 */
private fun ThreeDModel.previewModelScaleKey(): String = texture_id?.let { "texture-$it" } ?: "model-$id"

private fun RoutePoint.withPreviewModels(models: List<ThreeDModel>): RoutePoint {
    // Keeps at most three models; the first becomes the primary model, or null when the list is
    // empty.
    val capped = models.take(3)
    return copy(
        model = capped.firstOrNull(),
        models = capped,
    )
}
