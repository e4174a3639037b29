package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.plan.AnnotationState
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.isPlaceLabelCandidate
import com.mineto.ta.shared.plan.placeLabelCandidates
import com.mineto.ta.shared.render.assets.AssetResolver
import com.obtarix.routemap.MediaType
import com.obtarix.routemap.RoutePoint
import java.io.FileNotFoundException

/**
 * Place-label tooltip text for one route point: null when the point's annotation carries an
 * element id or the point has no country code; otherwise the point's `place_label` if it is
 * present and non-blank.
 */
fun placeLabelTextOf(point: RoutePoint): String? {
    // Points whose annotation has an element id never get a place label, whatever their text.
    if (point.route_annotation?.element_id != null) return null
    if (point.country_code == null) return null
    val label = point.place_label
    // Whitespace-only labels count as absent, the same as null.
    return if (label != null && label.isNotBlank()) label else null
}

/** A place label tooltip can ever render for [point]: candidate + present non-blank text. */
fun rendersPlaceLabelTooltip(point: RoutePoint): Boolean =
    point.isPlaceLabelCandidate && placeLabelTextOf(point) != null

/** Compiles the plan's place-label candidates. Masked points (null text) produce no entry. */
internal fun routePlaceLabels(routePoints: List<RoutePoint>): List<RoutePlaceLabel> =
    placeLabelCandidates(routePoints).mapIndexedNotNull { index, point ->
        val text = placeLabelTextOf(point) ?: return@mapIndexedNotNull null
        // annotationIndex is the position among candidates, so masked points leave gaps:
        // candidates A, B, C with B masked give indices 0 and 2.
        RoutePlaceLabel(
            annotationIndex = index,
            latitude = point.latitude,
            longitude = point.longitude,
            text = text,
            countryCode = checkNotNull(point.country_code) {
                "placeLabelTextOf admitted a point with no country"
            },
            customImageReference = point.route_annotation?.media
                ?.firstOrNull { it.media_type == MediaType.MEDIA_TYPE_IMAGE }
                ?.media_uri
                ?.takeIf { it.isNotEmpty() },
        )
    }

/** True when this frame's annotation is a rendered place label: scale 0 and the index
 * has a compiled place label. */
internal fun AnnotationState.isPlaceLabelEvent(
    labelsByIndex: Map<Int, RoutePlaceLabel>,
): Boolean = frameScale == 0f && labelsByIndex.containsKey(index)

/** Extension counterpart of [AnnotationState.isPlaceLabelEvent] over the frame's state. */
internal fun FrameState.placeLabelEvent(
    labelsByIndex: Map<Int, RoutePlaceLabel>,
): AnnotationState? = annotation?.takeIf { it.isPlaceLabelEvent(labelsByIndex) }

/**
 * Resolves custom place-label images through the shared [AssetResolver], keyed by reference.
 * Each distinct reference resolves once; failures propagate.
 */
internal suspend fun resolveCustomPlaceLabelImages(
    labels: List<RoutePlaceLabel>,
    resolver: AssetResolver,
): Map<String, ByteArray> {
    // Insertion order follows first appearance. The first resolver failure aborts the loop and
    // drops results gathered so far.
    val out = linkedMapOf<String, ByteArray>()
    for (ref in labels.mapNotNull { it.customImageReference }.distinct()) {
        out[ref] = resolver.resolve(ref) ?: throw FileNotFoundException("place-label image $ref did not resolve")
    }
    return out
}
