package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.builder.durationRangeSecFor
import com.mineto.ta.shared.builder.locksDurationToMin
import com.mineto.ta.shared.builder.locksLineTypeToDefault
import com.mineto.ta.shared.builder.startsAtThinnestLineWidth
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.constants.ROUTE_LINE_WIDTHS
import com.mineto.ta.shared.constants.defaultLineStyle
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.LineType
import com.obtarix.routemap.Projection
import com.obtarix.routemap.RoutePoint

/**
 * Zoom values for the three scene-preset zoom steps, taken from
 * [MagicNumbers.PREVIEW_SCENE_ZOOM_STEPS].
 */
val PREVIEW_SCENE_ZOOM_VALUES: List<Float> =
    MagicNumbers.PREVIEW_SCENE_ZOOM_STEPS.floats()

/**
 * previewZoomStep reads indices 0 and 1, so this list needs at least two values, the higher one
 * first; otherwise step 1 can never be returned.
 */
private val previewSceneZoomThresholds: List<Float> =
    MagicNumbers.PREVIEW_SCENE_ZOOM_STEP_THRESHOLDS.floats()

/** Map a continuous preview zoom value to the coarse 0/1/2 scene-preset step
 *  using [MagicNumbers.PREVIEW_SCENE_ZOOM_STEP_THRESHOLDS]. */
fun previewZoomStep(zoom: Float): Int = when {
    // The comparisons are strict, so a zoom exactly equal to a threshold falls to the next,
    // coarser step.
    zoom > previewSceneZoomThresholds[0] -> 0
    zoom > previewSceneZoomThresholds[1] -> 1
    else -> 2
}

/** Angle step 0 uses running variant 1, step 2 uses running variant 2,
 *  anything else uses variant 0. */
fun previewAngleStepToVariantIndex(step: Int): Int = when (step) {
    0 -> 1
    2 -> 2
    else -> 0
}

/** Inverse of [previewAngleStepToVariantIndex]: classify a scene style's running
 *  variant back to the coarse 0/1/2 angle step used by the preview slider.
 *  Variant 0 maps to the middle step (1). */
fun previewVariantIndexToAngleStep(variantIndex: Int): Int = when (variantIndex) {
    // Any unknown variant index, including a negative one, lands on the middle step, so step 1
    // round-trips through variant 0.
    1 -> 0
    2 -> 2
    else -> 1
}

/**
 * Apply the same zoom value to the intro, running and outro zoom of the style.
 */
fun AnimationStyle.withPreviewUniformZoom(zoom: Float): AnimationStyle =
    copy(intro, running, outro, zoom, zoom, zoom)

/**
 * Reverse-lookup the [PreviewScenePreset] + variant index for an [AnimationStyle].
 * Returns `null` if the style's phases (intro/running/outro) don't match any preset variant.
 */
fun AnimationStyle.previewScenePresetAndVariant(): Pair<PreviewScenePreset, Int>? {
    // The first preset in declaration order with a matching variant wins. Zoom values are never
    // compared, so styles that differ only in zoom resolve the same.
    PreviewScenePreset.entries.forEach { preset ->
        preset.variants.indexOfFirst {
        it.intro == intro && it.running == running && it.outro == outro
        }.takeIf { it >= 0 }?.let { return preset to it }
    }
    return null
}

/**
 * Apply [selectedStyle] to the route animation state, syncing the video duration
 * and line style to what the selected style allows for the given [route].
 */
fun AnimationState.withPreviewSceneStyle(
    selectedStyle: AnimationStyle,
    route: List<RoutePoint>,
): AnimationState {
    val durationRange = durationRangeSecFor(selectedStyle, route)
    // A locked style always takes the range minimum and drops the current duration; otherwise the
    // current value is clamped into the range.
    val duration = if (locksDurationToMin(selectedStyle)) {
        durationRange.first
    } else {
        video_duration.coerceIn(durationRange)
    }
    // A null line style is replaced by the default, so the result always carries one.
    val base = line_style ?: defaultLineStyle()
    val synced = base.copy(
        line_type = if (locksLineTypeToDefault(selectedStyle)) LineType.LINE_TYPE_AUTO else base.line_type,
        width = if (startsAtThinnestLineWidth(selectedStyle)) ROUTE_LINE_WIDTHS.first() else base.width,
    )

    // Only Mercator is switched. Other projections are kept, and leaving orbit does not restore
    // Mercator.
    return copy(
        animation_style = selectedStyle,
        line_style = synced,
        video_duration = duration,
        // Orbit-style scenes switch a Mercator projection to the globe.
                projection_name = if (selectedStyle.running == PreviewScenePreset.ORBIT.style.running
                        && projection_name == Projection.MERCATOR
        ) Projection.GLOBE else projection_name,
    )
}
