/*
 * Draws a horizontal seek bar on a Canvas and turns taps, drags and accessibility set-progress
 * actions into progress values clamped to 0..1. Incoming progress is clamped once and then used
 * both for the semantics range and for the drawn thumb position. Pointer positions are mapped by
 * the width-based overload, which insets the track by the thumb radius so the thumb center can
 * reach each end. Each gesture reports values through onProgressChanged and ends with
 * onProgressChangeFinished; a drag sends many changes and then one finish.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.dp
import com.mineto.ta.shared.constants.MagicNumbers

@Composable
fun PreviewTimelineSeekBar(
    progress: Float,
    enabled: Boolean,
    onProgressChanged: (Float) -> Unit,
    onProgressChangeFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val safeProgress = normalizedTimelineProgress(progress)
    val thumbRadius = MagicNumbers.PREVIEW_TIMELINE_THUMB_RADIUS_DP.scalar<Float>().dp
    val height = MagicNumbers.PREVIEW_TIMELINE_HEIGHT_DP.scalar<Float>().dp
    val strokeWidth = MagicNumbers.PREVIEW_TIMELINE_TRACK_STROKE_DP.scalar<Float>().dp
    val density = LocalDensity.current
    val thumbRadiusPx = with(density) { thumbRadius.toPx() }
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .semantics {
                progressBarRangeInfo = ProgressBarRangeInfo(safeProgress, 0f..1f)
                if (enabled) {
                    // An accessibility set-progress action has no intermediate steps, so it sends
                    // one change and the finish together; returning true reports the action as
                    // handled.
                    setProgress { value ->
                        onProgressChanged(normalizedTimelineProgress(value))
                        onProgressChangeFinished()
                        true
                    }
                }
            }
            .pointerInput(enabled) {
                // Keying pointerInput on enabled restarts this block when enabled changes, so
                // disabling cancels the running detector and this early return installs none.
                if (!enabled) return@pointerInput
                detectTapGestures(
                    onTap = { offset ->
                        onProgressChanged(normalizedTimelineProgress(offset.x, size.width.toFloat(), thumbRadiusPx))
                        onProgressChangeFinished()
                    }
                )
            }
            .pointerInput(enabled) {
                if (!enabled) return@pointerInput
                // Drag end and drag cancel both call the finish callback, so a drag that sent
                // changes is always closed out.
                detectDragGestures(
                    onDrag = { change, _ ->
                        onProgressChanged(normalizedTimelineProgress(change.position.x, size.width.toFloat(), thumbRadiusPx))
                    },
                    onDragEnd = { onProgressChangeFinished() },
                    onDragCancel = { onProgressChangeFinished() }
                )
            }
    ) {
        val y = size.height / 2f
        val startX = thumbRadiusPx
        // When the width is less than two thumb radii, the track collapses to the single point
        // startX instead of running backwards.
        val endX = (size.width - thumbRadiusPx).coerceAtLeast(startX)
        // For example, width 200, radius 10 and progress 0.5 give startX 10, endX 190 and
        // progressX 100.
        val progressX = startX + ((endX - startX) * safeProgress)
        val inactiveColor = if (enabled) Color(0xFF626262) else Color(0xFF343434)
        val activeColor = if (enabled) previewBlue else previewBlue.copy(alpha = 0.4f)

        // The full inactive track is drawn first, then the active part over it, then the thumb on
        // top.
        drawLine(
            color = inactiveColor,
            start = Offset(startX, y),
            end = Offset(endX, y),
            strokeWidth = strokeWidthPx
        )
        drawLine(
            color = activeColor,
            start = Offset(startX, y),
            end = Offset(progressX, y),
            strokeWidth = strokeWidthPx
        )
        drawCircle(
            color = activeColor,
            radius = thumbRadiusPx,
            center = Offset(progressX, y)
        )
    }
}

/**
 * NaN and infinities become 0, and finite values are clamped, so 1.3 becomes 1.
 */
fun normalizedTimelineProgress(value: Float): Float =
    value.takeIf { it.isFinite() }?.coerceIn(0f, 1f) ?: 0f

// Maps an x position to progress along the track, which is inset by the thumb radius on both ends.
fun normalizedTimelineProgress(x: Float, width: Float, thumbRadius: Float = 0f): Float {
    if (!width.isFinite() || !thumbRadius.isFinite() || thumbRadius < 0f) return 0f
    val travel = width - (thumbRadius * 2f)
    // A width of at most two radii leaves no travel, so returning 0 avoids dividing by zero or a
    // negative number.
    if (travel <= 0f) return 0f
    // For example, x 100, width 200 and radius 10 give travel 180 and (100 - 10) / 180 = 0.5,
    // while x 5 gives a negative value that clamps to 0.
    return normalizedTimelineProgress((x - thumbRadius) / travel)
}
