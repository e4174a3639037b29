/*
 * Turns a dragged preview's pointer location into the screen position it should snap to. For each
 * ScreenPosition, distanceBoundsForPosition places content of the given size against the
 * container's edges or centre with an inset, and distanceSnapAnchor picks the matching corner,
 * edge midpoint or centre of those bounds. distanceSnapCenters collects these anchors as targets,
 * the pointer snaps to the closest one, and distanceSnapGuide reads the same targets to get the
 * grid lines. Every position is split into a horizontal and a vertical snap, and all the layout
 * math goes through that split.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.obtarix.routemap.ScreenPosition

/**
 * A missing position is treated as BOTTOM_CENTER.
 */
internal fun normalizedPreviewPosition(position: ScreenPosition?): ScreenPosition = position ?: ScreenPosition.BOTTOM_CENTER

/**
 * The `when` has no else branch, so each ScreenPosition must be listed here.
 */
internal fun ScreenPosition.previewHorizontalSnap(): PreviewHorizontalSnap =
    when (this) {
        ScreenPosition.TOP_LEFT,
        ScreenPosition.CENTER_LEFT,
        ScreenPosition.BOTTOM_LEFT,
        -> PreviewHorizontalSnap.LEFT
        ScreenPosition.TOP_RIGHT,
        ScreenPosition.CENTER_RIGHT,
        ScreenPosition.BOTTOM_RIGHT,
        -> PreviewHorizontalSnap.RIGHT
        ScreenPosition.TOP_CENTER,
        ScreenPosition.BOTTOM_CENTER,
        -> PreviewHorizontalSnap.CENTER
    }

internal fun ScreenPosition.previewVerticalSnap(): PreviewVerticalSnap =
    when (this) {
        ScreenPosition.TOP_LEFT,
        ScreenPosition.TOP_RIGHT,
        ScreenPosition.TOP_CENTER,
        -> PreviewVerticalSnap.TOP
        ScreenPosition.CENTER_LEFT,
        ScreenPosition.CENTER_RIGHT,
        -> PreviewVerticalSnap.CENTER
        ScreenPosition.BOTTOM_LEFT,
        ScreenPosition.BOTTOM_RIGHT,
        ScreenPosition.BOTTOM_CENTER,
        -> PreviewVerticalSnap.BOTTOM
    }

/**
 * Divides each edge by the scale, so with scale 2 a left of 100 becomes 50.
 */
internal fun scaledPreviewBounds(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    contentScale: Float,
): PreviewOverlayBounds {
    // Non-positive scales fall back to 1 so the bounds stay usable.
    val scale = if (contentScale > 0f) contentScale else 1f
    return PreviewOverlayBounds(
        left = left / scale,
        top = top / scale,
        right = right / scale,
        bottom = bottom / scale,
    )
}

/**
 * Squared distance keeps the same ordering as real distance without a square root. If two targets
 * tie, minBy keeps the first one. An empty list makes minBy throw.
 */
internal fun nearestDistancePosition(
    pointer: Offset,
    snapTargets: List<DistanceSnapTarget>,
): ScreenPosition {
    // Picks the target with the smallest squared distance to the pointer.
    return snapTargets.minBy { target ->
        val dx = target.center.x - pointer.x
        val dy = target.center.y - pointer.y
        dx * dx + dy * dy
    }.position
}

internal fun nearestDistancePosition(
    pointer: Offset,
    containerSize: IntSize,
    contentBounds: PreviewOverlayBounds,
    insetPx: Float,
): ScreenPosition = nearestDistancePosition(pointer, distanceSnapCenters(containerSize, contentBounds, insetPx))

internal fun distanceSnapCenters(
    containerSize: IntSize,
    contentBounds: PreviewOverlayBounds,
    insetPx: Float,
): List<DistanceSnapTarget> =
    ScreenPosition.entries.map { position ->
        val bounds = distanceBoundsForPosition(
            containerSize = containerSize,
            contentBounds = contentBounds,
            position = position,
            insetPx = insetPx,
        )
        DistanceSnapTarget(
            position = position,
            center = distanceSnapAnchor(bounds, position),
        )
    }

/**
 * The anchor is the point of the placed bounds that faces the snapped edge. For BOTTOM_RIGHT it is
 * (right, bottom), and for TOP_CENTER it is (centerX, top).
 */
internal fun distanceSnapAnchor(bounds: PreviewOverlayBounds, position: ScreenPosition): Offset {
    val x = when (position.previewHorizontalSnap()) {
        PreviewHorizontalSnap.LEFT -> bounds.left
        PreviewHorizontalSnap.CENTER -> bounds.centerX
        PreviewHorizontalSnap.RIGHT -> bounds.right
    }
    val y = when (position.previewVerticalSnap()) {
        PreviewVerticalSnap.TOP -> bounds.top
        PreviewVerticalSnap.CENTER -> bounds.centerY
        PreviewVerticalSnap.BOTTOM -> bounds.bottom
    }
    return Offset(x = x, y = y)
}

/**
 * Example: a 1000x600 container, content 200x100 and inset 16. BOTTOM_RIGHT gives left
 * 1000-16-200=784, top 600-16-100=484, right 984 and bottom 584. A horizontal CENTER snap gives
 * left 500-100=400.
 */
internal fun distanceBoundsForPosition(
    containerSize: IntSize,
    contentBounds: PreviewOverlayBounds,
    position: ScreenPosition,
    insetPx: Float,
): PreviewOverlayBounds {
    val left = when (position.previewHorizontalSnap()) {
        PreviewHorizontalSnap.LEFT -> insetPx
        PreviewHorizontalSnap.CENTER -> containerSize.width / 2f - contentBounds.width / 2f
        PreviewHorizontalSnap.RIGHT -> containerSize.width - insetPx - contentBounds.width
    }
    val top = when (position.previewVerticalSnap()) {
        PreviewVerticalSnap.TOP -> insetPx
        PreviewVerticalSnap.CENTER -> containerSize.height / 2f - contentBounds.height / 2f
        PreviewVerticalSnap.BOTTOM -> containerSize.height - insetPx - contentBounds.height
    }
    return PreviewOverlayBounds(
        left = left,
        top = top,
        right = left + contentBounds.width,
        bottom = top + contentBounds.height,
    )
}

/**
 * An anchor's x depends only on the horizontal snap and its y only on the vertical snap. So the
 * top row supplies the three x lines and the left column supplies the three y lines. The result is
 * null if any of these five targets is absent.
 */
internal fun distanceSnapGuide(snapTargets: List<DistanceSnapTarget>): DistanceSnapGuide? {
    val topLeft = snapTargets.centerFor(ScreenPosition.TOP_LEFT) ?: return null
    val topCenter = snapTargets.centerFor(ScreenPosition.TOP_CENTER) ?: return null
    val topRight = snapTargets.centerFor(ScreenPosition.TOP_RIGHT) ?: return null
    val centerLeft = snapTargets.centerFor(ScreenPosition.CENTER_LEFT) ?: return null
    val bottomLeft = snapTargets.centerFor(ScreenPosition.BOTTOM_LEFT) ?: return null
    return DistanceSnapGuide(
        leftX = topLeft.x,
        centerX = topCenter.x,
        rightX = topRight.x,
        topY = topLeft.y,
        centerY = centerLeft.y,
        bottomY = bottomLeft.y,
    )
}

/**
 * Returns the centre of the first target with this position, or null if there is none.
 */
private fun List<DistanceSnapTarget>.centerFor(position: ScreenPosition): Offset? =
    firstOrNull { it.position == position }?.center
