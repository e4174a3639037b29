/*
 * Draws a preview area as one top-start aligned Box, with the renderer layer first and the overlay
 * layer above it. An optional host lifecycle is attached when it enters composition, disposed when
 * it leaves, and sent every measured size change.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged

@Composable
internal fun PreviewSurface(
    rendererContent: @Composable BoxScope.() -> Unit,
    overlayContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    lifecycle: PreviewHostLifecycle? = null,
) {
    // Keyed on the lifecycle, so a new instance disposes the old one before attaching itself; null
    // does nothing.
    DisposableEffect(lifecycle) {
        lifecycle?.attach()
        onDispose { lifecycle?.dispose() }
    }

    // Forward size changes to the host lifecycle when one is present.
    val resizeModifier = lifecycle?.let { hostLifecycle ->
        Modifier.onSizeChanged(remember(hostLifecycle) { hostLifecycle::resize })
    } ?: Modifier

    Box(
        modifier = modifier.then(resizeModifier),
        contentAlignment = Alignment.TopStart,
    ) {
        rendererContent()
        // Drawn after the renderer, so it sits on top.
        overlayContent()
    }
}
