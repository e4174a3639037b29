/*
 * Lets the user drag a preview rectangle to one of a fixed set of snap positions inside the
 * overlay, and reports the chosen position when the drag ends. The composable scales the incoming
 * content bounds, places an enlarged invisible touch box over them and tracks a drag point in
 * overlay coordinates. Each drag step maps that point to the nearest snap position and plays a
 * haptic tick when the choice changes. While a drag runs, a dimmed canvas draws the snap centres,
 * row and column guide lines, and an animated ghost of the preview at the nearest snap. Taps on
 * the same box go to a separate callback.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.render.overlay.OverlayPresentationBounds
import com.obtarix.routemap.ScreenPosition
import kotlin.math.roundToInt

/**
 * Renders nothing when disabled or when there are no content bounds, so no touch area exists then
 * either. The caller owns the real position: the overlay keeps only a pending choice during a drag
 * and hands it back through onPositionSelected.
 */
@Composable
fun PreviewDistanceDragOverlay(
    currentPosition: ScreenPosition?,
    contentBounds: OverlayPresentationBounds?,
    contentScale: Float,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onPositionSelected: (ScreenPosition) -> Unit,
    onTap: () -> Unit = {},
) {
    if (!enabled || contentBounds == null) return

    val bounds = scaledPreviewBounds(
        left = contentBounds.left,
        top = contentBounds.top,
        right = contentBounds.right,
        bottom = contentBounds.bottom,
        contentScale = contentScale,
    )
    val density = LocalDensity.current
    val haptics = LocalHapticFeedback.current

    // Dp constants are converted to pixels with the current density on each composition, so all
    // geometry below is in overlay pixels.
    val edgeInsetPx = with(density) { MagicNumbers.PREVIEW_OVERLAY_EDGE_INSET_DP.scalar<Float>().dp.toPx() }
    val snapRadiusPx = with(density) { MagicNumbers.PREVIEW_OVERLAY_SNAP_RADIUS_DP.scalar<Float>().dp.toPx() }
    val hitSlopPx = with(density) { MagicNumbers.PREVIEW_OVERLAY_HIT_SLOP_DP.scalar<Float>().dp.toPx() }
    val ghostStrokePx = with(density) { MagicNumbers.PREVIEW_OVERLAY_GHOST_STROKE_DP.scalar<Float>().dp.toPx() }
    val guideStrokePx = with(density) { MagicNumbers.PREVIEW_OVERLAY_GUIDE_STROKE_DP.scalar<Float>().dp.toPx() }
    val ghostCornerRadiusPx = with(density) {
        MagicNumbers.PREVIEW_OVERLAY_GHOST_CORNER_RADIUS_DP.scalar<Float>().dp.toPx()
    }

    val normalizedCurrentPosition = normalizedPreviewPosition(currentPosition)
    // Set by onSizeChanged on the outer box and zero until the first layout; every snap
    // computation below is skipped while either side is zero.
    var overlaySize by remember { mutableStateOf(IntSize.Zero) }
    var isDragging by remember { mutableStateOf(false) }
    // Drag point in overlay coordinates, seeded at the centre of the scaled bounds and moved by
    // each drag delta.
    var dragPoint by remember {
        mutableStateOf(Offset(bounds.centerX, bounds.centerY))
    }
    // Pending snap position during a drag; at drag end it is compared with the caller's position
    // to decide whether to report it.
    var appliedPosition by remember { mutableStateOf(normalizedCurrentPosition) }

    // The touch area extends beyond the preview bounds by the hit slop on every side.
    val hitOffsetX = bounds.left - hitSlopPx
    val hitOffsetY = bounds.top - hitSlopPx
    // For example, bounds 200 px wide with a 24 px slop give a 248 px wide hit box that starts 24
    // px left of the preview.
    val hitWidth = bounds.width + hitSlopPx * 2f
    val hitHeight = bounds.height + hitSlopPx * 2f

    // The gesture lambdas are created once per pointerInput key set, so they read these updated
    // holders instead of captured values. That way they see the newest bounds, position and
    // callbacks without restarting the gesture detector.
    val latestBounds by rememberUpdatedState(bounds)
    val latestCurrentPosition by rememberUpdatedState(normalizedCurrentPosition)
    val latestHitOffsetX by rememberUpdatedState(hitOffsetX)
    val latestHitOffsetY by rememberUpdatedState(hitOffsetY)
    val latestOnTap by rememberUpdatedState(onTap)
    val latestOnPositionSelected by rememberUpdatedState(onPositionSelected)

    // Outside of a drag, keep the drag point and applied position in sync with the inputs.
    if (!isDragging) {
        // The effect stays in composition only while no drag runs. When a drag ends it re-enters,
        // so the drag point and pending position are reset from the current inputs. During a drag,
        // input changes leave the gesture alone.
        LaunchedEffect(bounds, normalizedCurrentPosition) {
            dragPoint = Offset(bounds.centerX, bounds.centerY)
            appliedPosition = normalizedCurrentPosition
        }
    }

    Box(
        modifier = modifier.onSizeChanged { overlaySize = it },
        contentAlignment = Alignment.TopStart,
    ) {
        // Invisible touch box placed at the hit offset; it has no content, so its size comes only
        // from the size modifier.
        Box(
            modifier = Modifier
                .absoluteOffset {
                    IntOffset(hitOffsetX.roundToInt(), hitOffsetY.roundToInt())
                }
                .size(
                    width = with(density) { hitWidth.toDp() },
                    height = with(density) { hitHeight.toDp() },
                )
                .pointerInput(enabled, edgeInsetPx) {
                    // Restarts when enabled or the edge inset changes. onDragStart converts the
                    // touch point from hit-box space to overlay space by adding the hit offset: a
                    // touch 30 px into a box whose left edge is at 76 px lands at x = 106.
                    detectDragGestures(
                        onDragStart = { localPoint ->
                            isDragging = true
                            dragPoint = localPoint + Offset(latestHitOffsetX, latestHitOffsetY)
                            appliedPosition = latestCurrentPosition
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        },
                        onDragEnd = {
                            if (appliedPosition != latestCurrentPosition) {
                                // Only a changed choice is reported, so dropping the preview where
                                // it started calls nothing.
                                latestOnPositionSelected(appliedPosition)
                            }
                            isDragging = false
                        },
                        onDragCancel = {
                            isDragging = false
                        },
                        onDrag = { change, dragAmount ->
                            if (!isDragging) return@detectDragGestures
                            change.consume()
                            dragPoint += dragAmount
                            if (overlaySize.width > 0 && overlaySize.height > 0) {
                                // Drag deltas accumulate in dragPoint, and the nearest snap is
                                // recomputed from the container size and bounds on each move. The
                                // haptic tick fires only when the snap changes, not on every pixel
                                // of movement.
                                val nextPosition = nearestDistancePosition(
                                    pointer = dragPoint,
                                    containerSize = overlaySize,
                                    contentBounds = latestBounds,
                                    insetPx = edgeInsetPx,
                                )
                                if (nextPosition != appliedPosition) {
                                    appliedPosition = nextPosition
                                    haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                }
                            }
                        },
                    )
                }
                .pointerInput(enabled) {
                    // A separate pointerInput on the same box forwards taps to the latest onTap
                    // callback.
                    detectTapGestures(
                        onTap = {
                            latestOnTap()
                        },
                    )
                },
        )

        // The overlay is drawn only during a drag, and only once the container has a size.
        if (isDragging && overlaySize.width > 0 && overlaySize.height > 0) {
            // Snap centres depend only on container size, bounds and inset, so they are cached
            // across the frequent recompositions caused by dragPoint changes.
            val snaps = remember(overlaySize, bounds, edgeInsetPx) {
                distanceSnapCenters(
                    containerSize = overlaySize,
                    contentBounds = bounds,
                    insetPx = edgeInsetPx,
                )
            }
            // Nearest snap to the drag point; it drives the highlighted dot, the guide lines and
            // the ghost position.
            val nearest = nearestDistancePosition(dragPoint, snaps)
            val ghostTopLeft = distanceBoundsForPosition(
                containerSize = overlaySize,
                contentBounds = bounds,
                position = nearest,
                insetPx = edgeInsetPx,
            )
            // Critically damped springs (damping ratio 1) slide the ghost between snaps without
            // overshoot, with each axis animating on its own.
            val animatedGhostLeft by animateFloatAsState(
                targetValue = ghostTopLeft.left,
                animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
                label = "distanceGhostLeft",
            )
            val animatedGhostTop by animateFloatAsState(
                targetValue = ghostTopLeft.top,
                animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
                label = "distanceGhostTop",
            )
            // Fills the overlay and dims it. On top of that the canvas draws guides, then snap
            // dots, then the ghost fill, and finally the ghost outline so the outline sits on top.
            Canvas(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = MagicNumbers.PREVIEW_OVERLAY_DIM_ALPHA.scalar<Float>())),
            ) {
                // When a guide exists, one vertical line at the selected column and one horizontal
                // line at the selected row cross at the chosen snap, each spanning the guide's
                // full extent.
                val guide = distanceSnapGuide(snaps)
                if (guide != null) {
                    val vx = when (nearest.previewHorizontalSnap()) {
                        PreviewHorizontalSnap.LEFT -> guide.leftX
                        PreviewHorizontalSnap.CENTER -> guide.centerX
                        PreviewHorizontalSnap.RIGHT -> guide.rightX
                    }
                    val vy = when (nearest.previewVerticalSnap()) {
                        PreviewVerticalSnap.TOP -> guide.topY
                        PreviewVerticalSnap.CENTER -> guide.centerY
                        PreviewVerticalSnap.BOTTOM -> guide.bottomY
                    }
                    val guideColor = Color.White.copy(alpha = MagicNumbers.PREVIEW_OVERLAY_GUIDE_ALPHA.scalar<Float>())
                    drawLine(
                        color = guideColor,
                        start = Offset(vx, guide.topY),
                        end = Offset(vx, guide.bottomY),
                        strokeWidth = guideStrokePx,
                    )
                    drawLine(
                        color = guideColor,
                        start = Offset(guide.leftX, vy),
                        end = Offset(guide.rightX, vy),
                        strokeWidth = guideStrokePx,
                    )
                }

                // Every snap centre gets a dot; the one matching the nearest position is more
                // opaque and larger by the active scale factor.
                snaps.forEach { target ->
                    val selected = target.position == nearest
                    drawCircle(
                        color = Color.White.copy(
                            alpha = if (selected) {
                                MagicNumbers.PREVIEW_OVERLAY_ACTIVE_ALPHA.scalar<Float>()
                            } else {
                                MagicNumbers.PREVIEW_OVERLAY_INACTIVE_ALPHA.scalar<Float>()
                            },
                        ),
                        radius = if (selected) {
                            snapRadiusPx * MagicNumbers.PREVIEW_OVERLAY_ACTIVE_SNAP_SCALE.scalar<Float>()
                        } else {
                            snapRadiusPx
                        },
                        center = target.center,
                    )
                }

                val activeAlpha = MagicNumbers.PREVIEW_OVERLAY_ACTIVE_ALPHA.scalar<Float>()
                // The ghost has the size of the scaled preview and sits at the animated top-left,
                // drawn first as a faint fill and then as an outline.
                drawRoundRect(
                    color = Color.White.copy(alpha = MagicNumbers.PREVIEW_OVERLAY_DIM_ALPHA.scalar<Float>()),
                    topLeft = Offset(animatedGhostLeft, animatedGhostTop),
                    size = Size(bounds.width, bounds.height),
                    cornerRadius = CornerRadius(ghostCornerRadiusPx, ghostCornerRadiusPx),
                )
                drawRoundRect(
                    color = Color.White.copy(alpha = activeAlpha),
                    topLeft = Offset(animatedGhostLeft, animatedGhostTop),
                    size = Size(bounds.width, bounds.height),
                    cornerRadius = CornerRadius(ghostCornerRadiusPx, ghostCornerRadiusPx),
                    style = Stroke(width = ghostStrokePx),
                )
            }
        }
    }
}
