/*
 * Lays out the preview editor as one Column on black, then composes the export notice and prompt
 * dialogs, each only while its state field is set. The screen holds no state of its own. Controls
 * either dispatch PreviewAction values or pass a changed animation state to animation(dispatch,
 * ...). state.panel drives three things at once: whether the resolution popup shows, which drag
 * overlay accepts input, and which sheet replaces the control row below the timeline.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.ic_arrow_back_thin
import com.mineto.ta.shared.generated.resources.ic_export
import com.mineto.ta.shared.generated.resources.ic_resolution
import com.mineto.ta.shared.generated.resources.preview_back
import com.mineto.ta.shared.generated.resources.preview_export
import com.mineto.ta.shared.generated.resources.preview_pause
import com.mineto.ta.shared.generated.resources.preview_play
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewPanel
import com.mineto.ta.shared.preview.state.PreviewRendererPhase
import com.mineto.ta.shared.preview.state.PreviewState
import com.mineto.ta.shared.preview.state.withPreviewDistancePosition
import com.mineto.ta.shared.preview.state.withPreviewFlagPosition
import com.obtarix.routemap.AspectRatio
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The preview editor: top bar (back, aspect ratio, resolution, export), the surface with the live
 * frames drawn by [rendererContent] and the distance and flag drag overlays, the timeline, and
 * below it either the control row or the sheet of the open panel. The app hands in the store's
 * state and dispatch, and [overlayContentScale], the rendered frame's pixels per surface pixel
 * (the renderer's overlay bounds are in frame pixels).
 */
@Composable
fun PreviewScreen(
    state: PreviewState,
    dispatch: (PreviewAction) -> Unit,
    rendererContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    placeLabelThumbnails: PreviewPlaceLabelThumbnailProvider = PreviewPlaceLabelThumbnailProvider.None,
    distanceThumbnails: PreviewDistanceThumbnailProvider? = null,
    coverPlatform: PreviewCoverPlatform = PreviewCoverPlatform.None,
    advancedSceneStyles: Boolean = true,
    overlayContentScale: Float = 1f,
) {
    val animationState = state.animationState
    val metadata = state.presentationMetadata
    PreviewCoverRefreshEffect(state, dispatch, coverPlatform)
    Column(modifier.fillMaxSize().background(Color.Black)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painterResource(Res.drawable.ic_arrow_back_thin),
                contentDescription = stringResource(Res.string.preview_back),
                modifier = Modifier.size(28.dp).clickable { dispatch(PreviewAction.RequestBack) },
            )
            // This empty weighted Box pushes the controls after it to the right end of the bar.
            Box(Modifier.weight(1f))
            // Each tap moves to the next AspectRatio entry and wraps around. With three ratios,
            // ordinal 2 gives (2 + 1) % 3 = 0, the first entry.
            PreviewAspectRatioChip(animationState.aspect_ratio, onClick = {
                val ratios = AspectRatio.entries
                animation(dispatch, animationState.copy(aspect_ratio = ratios[(animationState.aspect_ratio.ordinal + 1) % ratios.size]))
            })
            // The resolution icon toggles its popup: tapping while RESOLUTION is open dismisses
            // the panel, and otherwise it opens RESOLUTION.
            Image(
                painterResource(Res.drawable.ic_resolution),
                contentDescription = animationState.resolution.name,
                modifier = Modifier.size(32.dp).clickable {
                    dispatch(
                        if (state.panel == PreviewPanel.RESOLUTION) PreviewAction.DismissPanel
                        else PreviewAction.OpenPanel(PreviewPanel.RESOLUTION),
                    )
                },
            )
            // Export is disabled while isExportPreparing is true, so RequestExport cannot be
            // dispatched again until that flag clears.
            Button(
                onClick = { dispatch(PreviewAction.RequestExport) },
                enabled = !state.isExportPreparing,
                colors = ButtonDefaults.buttonColors(containerColor = previewBlue),
                content = exportLabel,
            )
        }
        // The popup is a child of the Column, aligned right under the top bar. It takes layout
        // space and pushes the surface down rather than floating over it.
        if (state.panel == PreviewPanel.RESOLUTION) {
            PreviewResolutionPopup(state, dispatch, Modifier.align(Alignment.End).padding(end = 16.dp))
        }

        // The weighted Box takes the height left over by the other rows. The surface inside is
        // centred and keeps the animation's aspect ratio.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Both drag overlays fill the surface and use overlayContentScale to relate frame
            // pixels to surface pixels. Each accepts drags only while its own panel is open, and
            // the flag overlay is composed only when a flag exists.
            PreviewSurface(
                rendererContent = rendererContent,
                overlayContent = {
                    PreviewDistanceDragOverlay(
                        currentPosition = animationState.distance?.position,
                        contentBounds = metadata.distanceBounds,
                        contentScale = overlayContentScale,
                        enabled = state.panel == PreviewPanel.DISTANCE,
                        modifier = Modifier.matchParentSize(),
                        onPositionSelected = { position ->
                            animation(dispatch, animationState.withPreviewDistancePosition(position))
                        },
                    )
                    animationState.flag?.let { flag ->
                        PreviewFlagDragOverlay(
                            currentPosition = flag.position,
                            flagStyle = flag.style,
                            contentBounds = metadata.flagBounds,
                            contentScale = overlayContentScale,
                            enabled = state.panel == PreviewPanel.FLAG,
                            modifier = Modifier.matchParentSize(),
                            onPositionSelected = { animation(dispatch, animationState.withPreviewFlagPosition(it)) },
                        )
                    }
                    if (state.rendererPhase != PreviewRendererPhase.READY) {
                        // Until the renderer is READY, the failure text is shown at the bottom
                        // left if there is one, and the phase name otherwise.
                        Text(
                            state.rendererFailure ?: state.rendererPhase.name,
                            color = Color.White,
                            modifier = Modifier.align(Alignment.BottomStart).padding(8.dp),
                            fontSize = 12.sp,
                        )
                    }
                },
                modifier = Modifier.aspectRatio(animationState.aspect_ratio.widthOverHeight()),
            )
        }

        // Play and seek are both enabled only when playback.isReady is true.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PreviewPlaybackToggle(
                isPlaying = state.playback.isPlaying,
                isReady = state.playback.isReady,
                playDescription = stringResource(Res.string.preview_play),
                pauseDescription = stringResource(Res.string.preview_pause),
                onTogglePlayback = { dispatch(PreviewAction.TogglePlayback) },
            )
            // Scrubbing dispatches every progress change, and a separate FinishPlaybackScrub when
            // the drag ends.
            PreviewTimelineSeekBar(
                progress = state.playback.progress,
                enabled = state.playback.isReady,
                onProgressChanged = { dispatch(PreviewAction.ScrubPlayback(it)) },
                onProgressChangeFinished = { dispatch(PreviewAction.FinishPlaybackScrub) },
                modifier = Modifier.weight(1f),
            )
        }

        // Several panels share one view. CONTROLS, RESOLUTION and NOTIFICATION_PERMISSION keep the
        // control row, so the resolution popup appears above it. ROUTE_COLOR and LINE_STYLE both
        // open the path sheet.
        when (state.panel) {
            PreviewPanel.CONTROLS, PreviewPanel.RESOLUTION, PreviewPanel.NOTIFICATION_PERMISSION ->
                PreviewControls(state, dispatch)
            PreviewPanel.MAP_STYLE -> PreviewMapSheet(state, dispatch)
            PreviewPanel.SCENE_STYLE, PreviewPanel.SCENE_STYLE_ADVANCED ->
                PreviewSceneStyleSheet(state, dispatch, advancedAvailable = advancedSceneStyles)
            PreviewPanel.PLACE_LABEL -> PreviewPlaceLabelSheet(state, dispatch, placeLabelThumbnails)
            PreviewPanel.PLACE_LABEL_EDIT -> PreviewPlaceLabelEditSheet(state, dispatch)
            PreviewPanel.ROUTE_COLOR, PreviewPanel.LINE_STYLE -> PreviewPathSheet(state, dispatch)
            PreviewPanel.MODEL_SIZE, PreviewPanel.MODEL_SIZE_ADVANCED -> PreviewModelSizeSheet(state, dispatch)
            PreviewPanel.DURATION -> PreviewDurationSheet(state, dispatch)
            PreviewPanel.DISTANCE -> PreviewDistanceSheet(state, dispatch, distanceThumbnails)
            PreviewPanel.FLAG -> PreviewFlagSheet(state, dispatch)
            PreviewPanel.BOUNDARY -> PreviewBoundarySheet(state, dispatch)
            PreviewPanel.COVER -> PreviewCoverSheet(state, dispatch, coverPlatform)
        }
    }

    // Each dialog is composed only while its field is non-null, so clearing the field removes it.
    state.exportNotice?.let { PreviewExportNoticeDialog(it, dispatch) }
    state.exportPrompt?.let { PreviewExportPromptDialog(it, dispatch) }
}

/** One button per previewControlSpecs entry; each opens its panel as a cancelable edit. */
@Composable
private fun PreviewControls(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    LazyRow(
        Modifier.fillMaxWidth().background(previewSheetDark).padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The Cover button appears only when coverAvailable is true. Every button opens its panel
        // with cancelableEditor = true.
        items(previewControlSpecs().filter { it.panel != PreviewPanel.COVER || state.coverAvailable }) { spec ->
            Column(
                Modifier.clip(RoundedCornerShape(12.dp))
                    .clickable { dispatch(PreviewAction.OpenPanel(spec.panel, cancelableEditor = true)) }
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(painterResource(spec.icon), null, Modifier.size(28.dp))
                Text(stringResource(spec.label), color = Color.White, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Gives width over height for Modifier.aspectRatio. RATIO_9_16 gives 0.5625, a surface taller than
 * it is wide, and RATIO_16_9 gives about 1.78.
 */
private fun AspectRatio.widthOverHeight(): Float = when (this) {
    AspectRatio.RATIO_1_1 -> 1f
    AspectRatio.RATIO_9_16 -> 9f / 16f
    AspectRatio.RATIO_16_9 -> 16f / 9f
}

/**
 * Icon and label get their own Row, 8dp apart and centred vertically, so they stay grouped as
 * one unit inside the outer row.
 */
private val exportLabel: @Composable (RowScope.() -> Unit) = @Composable {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically, ) {
    // With a null contentDescription the icon is left out of accessibility text; the export
    // label beside it carries the meaning.
    Image(painter = painterResource(Res.drawable.ic_export), contentDescription = null,
        modifier = Modifier.size(24.dp), )
    // The -0.5sp letter spacing slightly tightens the 18sp label.
    Text(text = stringResource(Res.string.preview_export), color = Color(0xFFFFFFFF),
        fontSize = 18.sp, letterSpacing = (-0.5).sp, )
  } }
