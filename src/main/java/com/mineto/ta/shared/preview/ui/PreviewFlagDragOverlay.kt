/*
 * Shows a drag overlay over a preview so the user can move a flag to one of a set of snap
 * positions around the content. Each drag snaps the flag to the nearest target, updates the
 * orientation and gives haptic ticks. While the drag lasts it draws a dimmed layer with guide
 * lines, snap circles and an animated ghost rectangle. The new position is reported through
 * onPositionSelected only when the drag ends. Outside a drag, the local drag state is kept in step
 * with the position, orientation and bounds passed in by the caller.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.animation.core.Spring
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
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import kotlin.math.roundToInt

@Composable
fun PreviewFlagDragOverlay(
    currentPosition: ScreenPosition?,
    flagStyle: Flag.Style,
    contentBounds: OverlayPresentationBounds?,
    contentScale: Float,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onPositionSelected: (ScreenPosition) -> Unit,
    onTap: () -> Unit = {}
) {
    // When the overlay is disabled nothing is composed, so neither drags nor taps are handled.
    if (!enabled) return

    // The SPOTLIGHT style gets no drag handling, only a full-size box that forwards taps.
    // rememberUpdatedState lets the long-lived pointerInput block call the newest onTap without
    // restarting tap detection.
    if (flagStyle == Flag.Style.SPOTLIGHT) {
        val latestOnTap by rememberUpdatedState(onTap)
        Box(
            modifier = modifier.pointerInput(enabled) {
                detectTapGestures { latestOnTap() }
            }
        )
        return
    }

    // Other styles that cannot be dragged, or a missing contentBounds, compose nothing at all, not
    // even the tap handler.
    if (!flagStyle.supportsPreviewPositionDrag() || contentBounds == null) return

    // Converts the raw content bounds into presentation space using contentScale. All later
    // geometry is in pixels of this space.
    val presentationBounds = scaledPreviewBounds(
        left = contentBounds.left,
        top = contentBounds.top,
        right = contentBounds.right,
        bottom = contentBounds.bottom,
        contentScale = contentScale
    )
    val density = LocalDensity.current
    val haptic = LocalHapticFeedback.current
    // Every dp constant is turned into pixels with the current density, so the snap math and the
    // drawing share one pixel unit.
    val edgeInset = with(density) { MagicNumbers.PREVIEW_OVERLAY_EDGE_INSET_DP.scalar<Float>().dp.toPx() }
    val hitSlop = with(density) { MagicNumbers.PREVIEW_OVERLAY_HIT_SLOP_DP.scalar<Float>().dp.toPx() }
    val snapRadius = with(density) { MagicNumbers.PREVIEW_OVERLAY_SNAP_RADIUS_DP.scalar<Float>().dp.toPx() }
    val ghostStroke = with(density) { MagicNumbers.PREVIEW_OVERLAY_GHOST_STROKE_DP.scalar<Float>().dp.toPx() }
    val guideStroke = with(density) { MagicNumbers.PREVIEW_OVERLAY_GUIDE_STROKE_DP.scalar<Float>().dp.toPx() }
    val ghostCornerRadius =
        with(density) { MagicNumbers.PREVIEW_OVERLAY_GHOST_CORNER_RADIUS_DP.scalar<Float>().dp.toPx() }
    // CAROUSEL uses its own padding pair; every other draggable style shares the default padding.
    val horizontalPadding = with(density) {
        when (flagStyle) {
            Flag.Style.CAROUSEL -> MagicNumbers.PREVIEW_FLAG_CAROUSEL_HORIZONTAL_PADDING_DP.scalar<Float>().dp.toPx()
            else -> MagicNumbers.PREVIEW_FLAG_HORIZONTAL_PADDING_DP.scalar<Float>().dp.toPx()
        }
    }
    val verticalPadding = with(density) {
        when (flagStyle) {
            Flag.Style.CAROUSEL -> MagicNumbers.PREVIEW_FLAG_CAROUSEL_VERTICAL_PADDING_DP.scalar<Float>().dp.toPx()
            else -> MagicNumbers.PREVIEW_FLAG_VERTICAL_PADDING_DP.scalar<Float>().dp.toPx()
        }
    }
    val normalizedCurrentPosition = normalizedPreviewPosition(currentPosition)
    val currentOrientation = resolvedFlagOrientation(normalizedCurrentPosition)
    // The flag's hit and ghost rectangle is the presentation bounds grown by the padding. It is
    // remembered so it is rebuilt only when the bounds or the padding change.
    val flagBounds = remember(presentationBounds, horizontalPadding, verticalPadding) {
        presentationBounds.inflate(horizontalPadding, verticalPadding)
    }
    val safeFlagBounds = remember(flagBounds, flagStyle) {
        flagBounds.safeForFlagDragging(flagStyle)
    }
    // Stays at zero until onSizeChanged reports the container size. Snapping and the overlay
    // drawing are both skipped while either dimension is zero.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var isActive by remember { mutableStateOf(false) }
    // These initial values apply only on first composition. Later updates come from the resync
    // effect below or from the drag callbacks.
    var draggedPoint by remember { mutableStateOf(Offset(flagBounds.centerX, flagBounds.centerY)) }
    var activeBounds by remember { mutableStateOf(safeFlagBounds) }
    var activePosition by remember { mutableStateOf(normalizedCurrentPosition) }
    var activeOrientation by remember { mutableStateOf(currentOrientation) }
    // The touch area extends flagBounds by hitSlop on every side. For example, a flag at (20,30)
    // of size 100x40 with hitSlop 8 gives a box at (12,22) of size 116x56.
    val hitAreaLeft = flagBounds.left - hitSlop
    val hitAreaTop = flagBounds.top - hitSlop
    val hitAreaWidth = flagBounds.width + hitSlop * 2f
    val hitAreaHeight = flagBounds.height + hitSlop * 2f
    // The gesture lambdas are keyed only on enabled and edgeInset, so they read these
    // updated-state holders to see current values without restarting mid-drag.
    val latestFlagBounds by rememberUpdatedState(flagBounds)
    val latestFlagStyle by rememberUpdatedState(flagStyle)
    val latestCurrentPosition by rememberUpdatedState(normalizedCurrentPosition)
    val latestCurrentOrientation by rememberUpdatedState(currentOrientation)
    val latestHitAreaLeft by rememberUpdatedState(hitAreaLeft)
    val latestHitAreaTop by rememberUpdatedState(hitAreaTop)
    val latestOnTap by rememberUpdatedState(onTap)
    val latestOnPositionSelected by rememberUpdatedState(onPositionSelected)

    // Resync the drag state with the current placement whenever no drag is in progress.
    if (!isActive) {
        // This effect sits inside the if, so it leaves composition while a drag is active and
        // caller updates cannot overwrite the drag state. When isActive turns false the effect
        // launches again and copies the current placement back in.
        LaunchedEffect(flagBounds, safeFlagBounds, normalizedCurrentPosition, currentOrientation) {
            draggedPoint = Offset(flagBounds.centerX, flagBounds.centerY)
            activeBounds = safeFlagBounds
            activePosition = normalizedCurrentPosition
            activeOrientation = currentOrientation
        }
    }

    // The outer box exists to measure the container, which the snap-target math needs.
    Box(
        modifier = modifier.onSizeChanged { containerSize = it }
    ) {
        // Pointer coordinates inside this box are local to it. That is why onDragStart adds
        // latestHitAreaLeft and latestHitAreaTop to turn the touch point into container
        // coordinates.
        Box(
            modifier = Modifier
                .absoluteOffset { IntOffset(hitAreaLeft.roundToInt(), hitAreaTop.roundToInt()) }
                .size(
                    width = with(density) { hitAreaWidth.toDp() },
                    height = with(density) { hitAreaHeight.toDp() }
                )
                .pointerInput(enabled, edgeInset) {
                    // On start, activeBounds is recomputed from the latest flag bounds and style
                    // and the position is reset from the caller. On end, the callback fires only
                    // if the position differs from the caller's; an orientation change alone is
                    // not reported. On cancel, the state is simply dropped and the resync effect
                    // restores it.
                    detectDragGestures(
                        onDragStart = { start ->
                            isActive = true
                            activeBounds = latestFlagBounds.safeForFlagDragging(latestFlagStyle)
                            draggedPoint = Offset(
                                latestHitAreaLeft + start.x,
                                latestHitAreaTop + start.y
                            )
                            activePosition = latestCurrentPosition
                            activeOrientation = latestCurrentOrientation
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        },
                        onDragEnd = {
                            if (activePosition != latestCurrentPosition) {
                                // This is called once per completed drag, never during onDrag, so
                                // the caller sees only the final snapped position.
                                latestOnPositionSelected(activePosition)
                            }
                            isActive = false
                        },
                        onDragCancel = {
                            isActive = false
                        },
                        onDrag = { change, dragAmount ->
                            if (!isActive) return@detectDragGestures
                            change.consume()
                            draggedPoint += dragAmount
                            if (containerSize.width <= 0 || containerSize.height <= 0) {
                                // draggedPoint keeps accumulating here, but snapping waits until
                                // the container has been measured.
                                return@detectDragGestures
                            }

                            val nearest = nearestFlagPosition(
                                pointer = draggedPoint,
                                containerSize = containerSize,
                                contentBounds = activeBounds,
                                insetPx = edgeInset
                            )
                            val nextOrientation = resolveDraggedFlagOrientation(
                                previousPosition = activePosition,
                                previousOrientation = activeOrientation,
                                nextPosition = nearest
                            )
                            if (nearest != activePosition || nextOrientation != activeOrientation) {
                                // State updates and the haptic tick happen only when the snapped
                                // target or the orientation actually changes, not on every pointer
                                // move.
                                activePosition = nearest
                                activeOrientation = nextOrientation
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            }
                        }
                    )
                }
                .pointerInput(enabled) {
                    // A separate pointerInput on the same box handles taps, so a tap without
                    // movement reaches onTap.
                    detectTapGestures {
                        latestOnTap()
                    }
                }
        )

        // The overlay is drawn only during a drag, once the container has a non-zero size.
        if (isActive && containerSize.width > 0 && containerSize.height > 0) {
            // Reads the state once into a local value so the layout math and the draw lambda all
            // use the same position.
            val activePosition = activePosition
            // Turns flagBounds from the caller's orientation into the orientation chosen during
            // the drag, which sets the ghost's size.
            val activeOrientedBounds = flagBounds.withFlagOrientation(
                current = currentOrientation,
                target = activeOrientation
            )
            // The targets come from the unrotated flagBounds, so the snap circles stay put while
            // the ghost changes orientation.
            val targets = remember(containerSize, flagBounds, edgeInset) {
                flagSnapTargets(
                    containerSize = containerSize,
                    contentBounds = flagBounds,
                    insetPx = edgeInset
                )
            }
            // This is where the reoriented flag would sit at the active snap position; it drives
            // the ghost's animated top-left corner.
            val movedGhostTarget = distanceBoundsForPosition(
                containerSize = containerSize,
                contentBounds = activeOrientedBounds,
                position = activePosition,
                insetPx = edgeInset
            )
            // Only the ghost's left and top are animated, with a no-bounce spring. Its width and
            // height jump straight to the new orientation.
            val ghostLeft by animateFloatAsState(
                targetValue = movedGhostTarget.left,
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioNoBouncy,
                    stiffness = Spring.StiffnessMediumLow
                ),
                label = "flagGhostLeft"
            )
            val ghostTop by animateFloatAsState(
                targetValue = movedGhostTarget.top,
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioNoBouncy,
                    stiffness = Spring.StiffnessMediumLow
                ),
                label = "flagGhostTop"
            )
            // The canvas covers the whole container and dims the preview behind the guides and the
            // ghost.
            Canvas(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = MagicNumbers.PREVIEW_OVERLAY_DIM_ALPHA.scalar<Float>()))
            ) {
                // The guide lines span from the smallest to the largest target centre on each
                // axis. minOf and maxOf require targets to be non-empty.
                val minX = targets.minOf { it.center.x }
                val maxX = targets.maxOf { it.center.x }
                val minY = targets.minOf { it.center.y }
                val maxY = targets.maxOf { it.center.y }
                // This picks the first target that shares the active position's horizontal snap.
                // Its x value places the vertical guide line; activeY works the same way for rows.
                val activeX = targets.firstOrNull {
                    it.position.previewHorizontalSnap() == activePosition.previewHorizontalSnap()
                }?.center?.x
                val activeY = targets.firstOrNull {
                    it.position.previewVerticalSnap() == activePosition.previewVerticalSnap()
                }?.center?.y
                val guide = Color.White.copy(alpha = MagicNumbers.PREVIEW_OVERLAY_GUIDE_ALPHA.scalar<Float>())

                // A vertical line through the active column, running from the top row of targets
                // to the bottom row.
                if (activeX != null) {
                    drawLine(
                        color = guide,
                        start = Offset(activeX, minY),
                        end = Offset(activeX, maxY),
                        strokeWidth = guideStroke
                    )
                }
                // A horizontal line through the active row, spanning all target columns.
                if (activeY != null) {
                    drawLine(
                        color = guide,
                        start = Offset(minX, activeY),
                        end = Offset(maxX, activeY),
                        strokeWidth = guideStroke
                    )
                }

                // Each snap target gets a circle. The active one is drawn brighter and scaled up
                // by the active snap scale.
                targets.forEach { target ->
                    val active = target.position == activePosition
                    val alpha = if (active) {
                        MagicNumbers.PREVIEW_OVERLAY_ACTIVE_ALPHA.scalar<Float>()
                    } else {
                        MagicNumbers.PREVIEW_OVERLAY_INACTIVE_ALPHA.scalar<Float>()
                    }
                    val radius = if (active) {
                        snapRadius * MagicNumbers.PREVIEW_OVERLAY_ACTIVE_SNAP_SCALE.scalar<Float>()
                    } else {
                        snapRadius
                    }
                    drawCircle(
                        color = Color.White.copy(alpha = alpha),
                        radius = radius,
                        center = target.center
                    )
                }

                // The ghost is drawn twice at the same spot: a faint fill using the dim alpha,
                // then an outline in the active alpha.
                val ghostOffset = Offset(ghostLeft, ghostTop)
                val ghostSize = Size(activeOrientedBounds.width, activeOrientedBounds.height)
                drawRoundRect(
                    color = Color.White.copy(alpha = MagicNumbers.PREVIEW_OVERLAY_DIM_ALPHA.scalar<Float>()),
                    topLeft = ghostOffset,
                    size = ghostSize,
                    cornerRadius = CornerRadius(ghostCornerRadius)
                )
                drawRoundRect(
                    color = Color.White.copy(alpha = MagicNumbers.PREVIEW_OVERLAY_ACTIVE_ALPHA.scalar<Float>()),
                    topLeft = ghostOffset,
                    size = ghostSize,
                    cornerRadius = CornerRadius(ghostCornerRadius),
                    style = Stroke(width = ghostStroke)
                )
            }
        }
    }
}
