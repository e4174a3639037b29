/*
 * Computes geometry for dragging a route flag over a preview: which styles can be dragged, padded
 * or reshaped bounds, the flag's orientation at each screen position, and the snap position
 * nearest a pointer. flagSnapTargets builds one target per ScreenPosition entry, and
 * nearestFlagPosition picks the target whose center lies closest to the pointer. Side centers make
 * the flag vertical, top and bottom centers make it horizontal, and corners take the orientation
 * implied by where the flag came from.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.mineto.ta.shared.preview.ui.PreviewFlagOrientation.HORIZONTAL
import com.mineto.ta.shared.preview.ui.PreviewFlagOrientation.VERTICAL
import com.obtarix.routemap.Flag.Style
import com.obtarix.routemap.ScreenPosition
import kotlin.math.max

/**
 * TRANSPARENT and SPOTLIGHT flags cannot be dragged to a new position; the exhaustive when forces
 * a decision for any style added to the enum.
 */
fun Style.supportsPreviewPositionDrag(): Boolean {
    return when (this) {
        Style.TRANSPARENT,
        Style.SPOTLIGHT -> false
        Style.STACKED,
        Style.CAROUSEL,
        Style.PASSPORT_STAMP,
        Style.PASSPORT_STACK -> true
    }
}

internal fun PreviewOverlayBounds.inflate(
    horizontalPadding: Float,
    verticalPadding: Float,
): PreviewOverlayBounds = PreviewOverlayBounds(
    left = left - horizontalPadding,
    top = top - verticalPadding,
    right = right + horizontalPadding,
    bottom = bottom + verticalPadding,
)

/**
 * For STACKED, CAROUSEL and PASSPORT_STAMP, returns a square of side max(width, height) around the
 * same center, e.g. bounds 0,0 to 100,40 become left 0, top -30, right 100, bottom 70; other
 * styles keep their bounds unchanged.
 */
fun PreviewOverlayBounds.safeForFlagDragging(style: Style): PreviewOverlayBounds {
    val supportsOrientationProbe = when (style) {
        Style.STACKED,
        Style.CAROUSEL,
        Style.PASSPORT_STAMP -> true
        Style.PASSPORT_STACK,
        Style.TRANSPARENT,
        Style.SPOTLIGHT -> false
    }
    if (!supportsOrientationProbe) return this

    // Square bounds around the center so the flag fits in either orientation.
    val probeSize = max(width, height)
    return PreviewOverlayBounds(
        left = centerX - probeSize / 2f,
        top = centerY - probeSize / 2f,
        right = centerX + probeSize / 2f,
        bottom = centerY + probeSize / 2f,
    )
}

/**
 * Swaps only when the orientations differ, e.g. a 100x40 box becomes 40x100 about the same center.
 */
fun PreviewOverlayBounds.withFlagOrientation(
    current: PreviewFlagOrientation,
    target: PreviewFlagOrientation,
): PreviewOverlayBounds {
    if (current == target) return this
    // Swap width and height around the same center.
    return PreviewOverlayBounds(
        left = centerX - height / 2f,
        top = centerY - width / 2f,
        right = centerX + height / 2f,
        bottom = centerY + width / 2f,
    )
}

fun resolvedFlagOrientation(position: ScreenPosition): PreviewFlagOrientation {
    return when {
        position.isPreviewSideCenter() -> VERTICAL
        else -> HORIZONTAL
    }
}

fun resolveDraggedFlagOrientation(
    previousPosition: ScreenPosition,
    previousOrientation: PreviewFlagOrientation,
    nextPosition: ScreenPosition,
): PreviewFlagOrientation = when {
    nextPosition.isPreviewSideCenter() -> VERTICAL
    nextPosition.isPreviewTopOrBottomCenter() -> HORIZONTAL
    // A corner keeps the orientation implied by the side the flag left, so dragging from
    // CENTER_LEFT to TOP_LEFT stays vertical and from TOP_CENTER to TOP_LEFT stays horizontal.
    nextPosition.isPreviewCorner() && previousPosition.isPreviewSideCenter() -> VERTICAL
    nextPosition.isPreviewCorner() && previousPosition.isPreviewTopOrBottomCenter() -> HORIZONTAL
    else -> previousOrientation
}

fun nearestFlagPosition(
    pointer: Offset,
    snapTargets: List<FlagSnapTarget>,
): ScreenPosition = snapTargets.minBy { target ->
    val dx = target.center.x - pointer.x
    // Squared distance keeps the same ordering without a square root; minBy throws on an empty
    // list and keeps the first target on ties.
    val dy = target.center.y - pointer.y
    (dx * dx) + (dy * dy)
}.position

internal fun nearestFlagPosition(
    pointer: Offset,
    containerSize: IntSize,
    contentBounds: PreviewOverlayBounds,
    insetPx: Float,
): ScreenPosition = nearestFlagPosition(pointer, flagSnapTargets(containerSize, contentBounds, insetPx))

/**
 * Each target's center is an anchor inside the bounds that distanceBoundsForPosition gives for
 * that position.
 */
internal fun flagSnapTargets(
    containerSize: IntSize,
    contentBounds: PreviewOverlayBounds,
    insetPx: Float,
): List<FlagSnapTarget> = ScreenPosition.entries.map { position ->
    val bounds = distanceBoundsForPosition(
        containerSize,
        contentBounds,
        position,
        insetPx,
    )
    FlagSnapTarget(
        position = position,
        center = distanceSnapAnchor(bounds, position),
    )
}

private fun ScreenPosition.isPreviewCorner(): Boolean = when (this) {
    ScreenPosition.TOP_LEFT,
    ScreenPosition.TOP_RIGHT,
    ScreenPosition.BOTTOM_LEFT,
    ScreenPosition.BOTTOM_RIGHT -> true
    ScreenPosition.TOP_CENTER,
    ScreenPosition.CENTER_LEFT,
    ScreenPosition.CENTER_RIGHT,
    ScreenPosition.BOTTOM_CENTER -> false
}

private fun ScreenPosition.isPreviewSideCenter(): Boolean = when (this) {
    ScreenPosition.CENTER_LEFT,
    ScreenPosition.CENTER_RIGHT -> true
    else -> false
}

private fun ScreenPosition.isPreviewTopOrBottomCenter(): Boolean = when (this) {
    ScreenPosition.TOP_CENTER,
    ScreenPosition.BOTTOM_CENTER -> true
    else -> false
}
