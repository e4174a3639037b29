/*
 * Draws a 40 dp play/pause toggle whose icon is painted from shapes on a centered 24 dp canvas.
 * The playing flag picks both the spoken description and the icon, while the ready flag controls
 * clickability, disabled semantics and icon color. Semantics, the click handler and the draw block
 * are each remembered, keyed on the inputs they read, so they are rebuilt only when those change.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun PreviewPlaybackToggle(
    isPlaying: Boolean,
    isReady: Boolean,
    playDescription: String,
    pauseDescription: String,
    onTogglePlayback: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The description names the action a tap performs, so a playing preview announces
    // pauseDescription.
    val toggleDescription = if (isPlaying) pauseDescription else playDescription

    val semantics = remember(toggleDescription, isReady) {
        fun SemanticsPropertyReceiver.() {
            contentDescription = toggleDescription
            role = Role.Button
            // An unready toggle is still announced as a button but marked disabled, matching
            // clickable(enabled = false) below.
            if (!isReady) {
                disabled()
            }
        }
    }

    // Keyed on onTogglePlayback too, so a new caller callback replaces the cached handler instead
    // of a stale one being invoked.
    val onClick = remember(isReady, onTogglePlayback) {
        { requestPlaybackToggle(isReady, onTogglePlayback) }
    }

    Box(
        modifier = modifier
            .size(40.dp)
            .semantics(properties = semantics)
            .clickable(enabled = isReady, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        val drawIcon = remember(isReady, isPlaying) {
            fun DrawScope.() {
                val iconColor = if (isReady) Color.White else Color.Gray
                val canvasWidth = size.width
                val canvasHeight = size.height
                // Icon geometry is laid out on a 24x24 grid scaled to the canvas size
                if (isPlaying) {
                    // Bars are 4 units wide and 14 tall, spanning units 5 to 19; on a 24 px canvas
                    // they cover x 6–10 and 14–18, a 4-unit gap.
                    val pauseWidth = canvasWidth * 4f / 24f
                    val pauseHeight = canvasHeight * 14f / 24f
                    drawRect(
                        color = iconColor,
                        topLeft = Offset(canvasWidth * 6f / 24f, canvasHeight * 5f / 24f),
                        size = Size(pauseWidth, pauseHeight)
                    )
                    drawRect(
                        color = iconColor,
                        topLeft = Offset(canvasWidth * 14f / 24f, canvasHeight * 5f / 24f),
                        size = Size(pauseWidth, pauseHeight)
                    )
                } else {
                    // Triangle with grid vertices (8,5), (19,12), (8,19), pointing right and
                    // vertically centered on unit 12.
                    val playPath = Path().apply {
                        moveTo(canvasWidth * 8f / 24f, canvasHeight * 5f / 24f)
                        lineTo(canvasWidth * 19f / 24f, canvasHeight * 12f / 24f)
                        lineTo(canvasWidth * 8f / 24f, canvasHeight * 19f / 24f)
                        close()
                    }
                    drawPath(playPath, iconColor)
                }
            }
        }

        // The touch target is the whole 40 dp box, larger than the visible icon.
        Canvas(
            modifier = Modifier.size(24.dp),
            onDraw = drawIcon
        )
    }
}
