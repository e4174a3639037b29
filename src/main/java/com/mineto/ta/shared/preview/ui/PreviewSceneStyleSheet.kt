/*
 * Renders the bottom sheet for choosing a scene style: a grid of presets, a three-step zoom
 * selector, a three-step camera-angle selector, and Cancel, optional Advanced and Done actions.
 * The sheet holds its own remembered preset, variant index and zoom step, seeded once from the
 * current animation style. Each preset, zoom or angle tap builds an AnimationStyle from the
 * preset's variant at the current index with the current uniform zoom, then hands it to select.
 * select merges that style into the state's animation state for the current route and passes the
 * result with dispatch to animation.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.cancel_white
import com.mineto.ta.shared.generated.resources.ic_20_degree
import com.mineto.ta.shared.generated.resources.ic_45_degree
import com.mineto.ta.shared.generated.resources.ic_80_degree
import com.mineto.ta.shared.generated.resources.ic_clockwise
import com.mineto.ta.shared.generated.resources.ic_counter_clockwise
import com.mineto.ta.shared.generated.resources.ic_intro_default
import com.mineto.ta.shared.generated.resources.ic_scene_styles
import com.mineto.ta.shared.generated.resources.preview_cancel
import com.mineto.ta.shared.generated.resources.preview_done
import com.mineto.ta.shared.generated.resources.preview_scene_advanced
import com.mineto.ta.shared.generated.resources.preview_scene_atlas
import com.mineto.ta.shared.generated.resources.preview_scene_camera_angle
import com.mineto.ta.shared.generated.resources.preview_scene_default
import com.mineto.ta.shared.generated.resources.preview_scene_follow
import com.mineto.ta.shared.generated.resources.preview_scene_lead
import com.mineto.ta.shared.generated.resources.preview_scene_orbit
import com.mineto.ta.shared.generated.resources.preview_scene_sticker
import com.mineto.ta.shared.generated.resources.preview_scene_style
import com.mineto.ta.shared.generated.resources.preview_scene_zoom
import com.mineto.ta.shared.generated.resources.white_tick
import com.mineto.ta.shared.preview.state.PREVIEW_SCENE_ZOOM_VALUES
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewPanel
import com.mineto.ta.shared.preview.state.PreviewScenePreset
import com.mineto.ta.shared.preview.state.PreviewState
import com.mineto.ta.shared.preview.state.previewAngleStepToVariantIndex
import com.mineto.ta.shared.preview.state.previewScenePresetAndVariant
import com.mineto.ta.shared.preview.state.previewVariantIndexToAngleStep
import com.mineto.ta.shared.preview.state.previewZoomStep
import com.mineto.ta.shared.preview.state.withPreviewSceneStyle
import com.mineto.ta.shared.preview.state.withPreviewUniformZoom
import com.obtarix.routemap.AnimationStyle
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.StringResource

/**
 * Top-level sheet for the scene-style panel; advancedAvailable only decides whether the Advanced
 * button is shown in the action row.
 */
@Composable
fun PreviewSceneStyleSheet(
    state: PreviewState,
    dispatch: (PreviewAction) -> Unit,
    advancedAvailable: Boolean,
) {
    // The advanced panel is checked before any local state is created, so in that case nothing of
    // this sheet is drawn.
    if (state.panel == PreviewPanel.SCENE_STYLE_ADVANCED) {
        PreviewAdvancedSceneStyleSheet(state, dispatch)
        return
    }

    // A null animation_style falls back to the DEFAULT preset's style, so the seeds below always
    // read from a real style.
    val currentStyle = state.animationState.animation_style ?: PreviewScenePreset.DEFAULT.style
    // remember has no keys, so this is computed once when the sheet enters composition; later
    // changes to state.animationState do not reseed the local selection. A null result means the
    // style matches no preset, and the DEFAULT preset with variant 0 is used instead.
    val initialSelection = remember { currentStyle.previewScenePresetAndVariant() }
    var selectedPreset by remember { mutableStateOf(initialSelection?.first ?: PreviewScenePreset.DEFAULT) }
    var variantIndex by remember { mutableIntStateOf(initialSelection?.second ?: 0) }
    // The zoom step is the index into PREVIEW_SCENE_ZOOM_VALUES that the 1x / 2x / 3x options
    // address, derived from the current style's intro_zoom.
    var zoomStep by remember { mutableIntStateOf(previewZoomStep(currentStyle.intro_zoom)) }
    val selectedVariantCount = selectedPreset.variants.size
    // Chooses which meaning the camera selector has: only presets with more than one variant and a
    // running style listed in flat2dRunningStyles show L / — / R rotation; all other multi-variant
    // presets show 20° / 45° / 80°.
    val rotationStyle = selectedVariantCount > 1 && selectedPreset.style.running in PreviewScenePreset.flat2dRunningStyles
    // Rotation styles use the variant index directly as the L / — / R step.
    val angleStep = if (rotationStyle) variantIndex else if (selectedVariantCount > 1) previewVariantIndexToAngleStep(variantIndex) else 1
    // A preset with locksZoom disables the zoom selector; the stored zoomStep is still kept and
    // still applied when a style is built.
    val zoomEnabled = !selectedPreset.locksZoom
    val cameraEnabled = selectedVariantCount > 1

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(PreviewSheetDark)
            .padding(top = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 28.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(Res.drawable.ic_scene_styles),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
            )
            Text(
                text = stringResource(Res.string.preview_scene_style),
                color = Color.White,
                fontSize = 18.sp,
            )
        }

        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Adaptive 60dp columns match the 60dp preset tiles. The 48dp bottom content padding
            // equals the height of the fade overlay below, so the last row can scroll clear of the
            // fade.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(60.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(175.dp),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 48.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Items are keyed by preset name. A tap resets variantIndex to 0 so an index from
                // a preset with a different variant count never carries over, while zoomStep is
                // kept across preset changes.
                items(PreviewScenePreset.entries, key = { it.name }) { preset ->
                    PreviewScenePresetItem(
                        preset = preset,
                        selected = selectedPreset == preset,
                        onClick = {
                            selectedPreset = preset
                            variantIndex = 0
                            select(
                                dispatch,
                                state,
                                preset.variantAt(variantIndex).withPreviewUniformZoom(
                                    PREVIEW_SCENE_ZOOM_VALUES[zoomStep],
                                ),
                            )
                        },
                    )
                }
            }
            // Fade drawn over the bottom edge of the grid, from a fully transparent colour to the
            // sheet background, hinting that more presets scroll below.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(
                        Brush.verticalGradient(
                            0f to Color(0x00131418),
                            1f to PreviewSheetDark,
                        ),
                    ),
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = stringResource(Res.string.preview_scene_zoom),
                    modifier = Modifier.padding(start = 4.dp),
                    color = if (zoomEnabled) Color.White else Color(0x4DFFFFFF),
                    fontSize = 12.sp,
                )
                // When zoom is locked, index 0 is passed, but the selector highlights nothing and
                // takes no taps while disabled, so the stored zoomStep is left untouched.
                PreviewThreeOptionSelector(
                    labels = listOf("1x", "2x", "3x"),
                    selectedIndex = if (zoomEnabled) zoomStep else 0,
                    enabled = zoomEnabled,
                    onSelect = {
                        zoomStep = it
                        select(
                            dispatch,
                            state,
                            selectedPreset.variantAt(variantIndex).withPreviewUniformZoom(
                                PREVIEW_SCENE_ZOOM_VALUES[it],
                            ),
                        )
                    },
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = stringResource(Res.string.preview_scene_camera_angle),
                    modifier = Modifier.padding(start = 4.dp),
                    color = if (cameraEnabled) Color.White else Color(0x4DFFFFFF),
                    fontSize = 12.sp,
                )
                // Both label sets have three entries and both icon lists have three drawables, so
                // every option here draws an icon and its label only becomes the content
                // description. In rotation mode the tapped index is stored as the variant index
                // directly; otherwise previewAngleStepToVariantIndex maps it back, the inverse of
                // the mapping used for angleStep.
                PreviewThreeOptionSelector(
                    labels = if (rotationStyle) listOf("L", "—", "R") else listOf("20°", "45°", "80°"),
                    selectedIndex = angleStep,
                    enabled = cameraEnabled,
                    icons = if (rotationStyle) {
                        listOf(
                            Res.drawable.ic_counter_clockwise,
                            Res.drawable.ic_intro_default,
                            Res.drawable.ic_clockwise,
                        )
                    } else {
                        listOf(Res.drawable.ic_20_degree, Res.drawable.ic_45_degree, Res.drawable.ic_80_degree)
                    },
                    onSelect = { index ->
                        variantIndex = if (rotationStyle) index else previewAngleStepToVariantIndex(index)
                        select(
                            dispatch,
                            state,
                            selectedPreset.variantAt(variantIndex).withPreviewUniformZoom(
                                PREVIEW_SCENE_ZOOM_VALUES[zoomStep],
                            ),
                        )
                    },
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cancel and Done only dispatch panel actions; the chosen styles have already been
            // dispatched through select on each tap.
            PreviewSheetAction(Res.drawable.cancel_white, stringResource(Res.string.preview_cancel), onClick = { dispatch(PreviewAction.CancelPanel) })
            if (advancedAvailable) {
                // Switching to SCENE_STYLE_ADVANCED makes the next composition take the early
                // branch at the top of this sheet.
                Box(
                    modifier = Modifier
                        .size(width = 140.dp, height = 58.dp)
                        .border(2.dp, Color(0x0DFFFFFF), RoundedCornerShape(32.dp))
                        .clickable { dispatch(PreviewAction.SwitchEditorPanel(PreviewPanel.SCENE_STYLE_ADVANCED)) },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(Res.string.preview_scene_advanced),
                        color = Color(0xFFEDF6FF),
                        fontSize = 15.sp,
                    )
                }
            }
            PreviewSheetAction(Res.drawable.white_tick, stringResource(Res.string.preview_done), onClick = { dispatch(PreviewAction.ConfirmPanel) })
        }
    }
}

/**
 * The tile and tag brushes are top-level values, so they are built once and not on every
 * recomposition.
 */
private val selectedSceneBrush = Brush.verticalGradient(
    listOf(Color(0x991F2746), Color(0x990D163B)),
)

private val sceneTagBrush = Brush.verticalGradient(
    listOf(Color(0xFF2A2B2F), Color(0xFF323337)),
)

private val selectedSceneTagBrush = Brush.verticalGradient(
    listOf(Color(0xFF004CE2), Color(0xFF0033A0)),
)

/**
 * One preset tile: a 60dp rounded box with an animated preview, an optional 2D tag, and a one-line
 * label underneath.
 */
@Composable
private fun PreviewScenePresetItem(
    preset: PreviewScenePreset,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val shape = RoundedCornerShape(23.dp)
        // Background and border take the shape themselves, and clip comes before clickable so the
        // ripple stays inside the rounded corners. The unselected fill is a linear gradient of two
        // identical colours, which gives a flat colour as a Brush.
        Box(
            modifier = Modifier
                .size(60.dp)
                .background(
                    if (selected) selectedSceneBrush
                    else Brush.linearGradient(listOf(Color(0x0AFFFFFF), Color(0x0AFFFFFF))),
                    shape,
                )
                .border(1.7.dp, if (selected) Color(0xFF004CE2) else Color(0x33FFFFFF), shape)
                .clip(shape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // Loads files/scene_style/<assetName>.gif from the shared resources, so each preset
            // needs a matching gif under that name.
            AsyncImage(
                model = Res.getUri("files/scene_style/${preset.assetName()}.gif"),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(7.dp)
                    .clip(RoundedCornerShape(15.dp)),
                contentScale = ContentScale.Crop,
            )
            // Only the TWO_D and STICKER presets carry the 2D tag, which turns blue when its tile
            // is selected.
            if (preset == PreviewScenePreset.TWO_D || preset == PreviewScenePreset.STICKER) {
                Text(
                    "2D",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 2.5.dp, top = 2.dp)
                        .background(
                            if (selected) selectedSceneTagBrush else sceneTagBrush,
                            RoundedCornerShape(topStart = 23.dp, topEnd = 2.dp, bottomStart = 2.dp, bottomEnd = 6.dp),
                        )
                        .size(22.dp, 18.dp)
                        .padding(top = 3.dp),
                    style = TextStyle(color = Color.White, fontSize = 9.sp),
                )
            }
        }
        // Labels are cut to one line with an ellipsis so long translations fit the narrow grid
        // column.
        Text(
            text = stringResource(preset.labelResource()),
            color = Color.White,
            fontSize = 10.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * An exhaustive when with no else branch, so adding a preset does not compile until it gets an
 * asset name here. TWO_D uses the atlas asset, just as it uses the atlas label below.
 */
private fun PreviewScenePreset.assetName(): String =
    when (this) {
        PreviewScenePreset.DEFAULT -> "style_default"
        PreviewScenePreset.FOLLOW -> "style_follow"
        PreviewScenePreset.LEAD -> "style_lead"
        PreviewScenePreset.TWO_D -> "style_atlas"
        PreviewScenePreset.STICKER -> "style_sticker"
        PreviewScenePreset.ORBIT -> "style_orbit"
    }

/**
 * Also exhaustive, so every preset must have a label resource; TWO_D maps to the atlas string.
 */
private fun PreviewScenePreset.labelResource(): StringResource =
    when (this) {
        PreviewScenePreset.DEFAULT -> Res.string.preview_scene_default
        PreviewScenePreset.FOLLOW -> Res.string.preview_scene_follow
        PreviewScenePreset.LEAD -> Res.string.preview_scene_lead
        PreviewScenePreset.TWO_D -> Res.string.preview_scene_atlas
        PreviewScenePreset.STICKER -> Res.string.preview_scene_sticker
        PreviewScenePreset.ORBIT -> Res.string.preview_scene_orbit
    }

/**
 * Draws one equal-width option per label. When enabled is false, no option is highlighted, taps
 * are ignored and text is dimmed, whatever selectedIndex says. Icons are matched to labels by
 * index.
 */
@Composable
private fun PreviewThreeOptionSelector(
    labels: List<String>,
    selectedIndex: Int,
    enabled: Boolean,
    icons: List<DrawableResource>? = null,
    onSelect: (Int) -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        labels.forEachIndexed { index, label ->
            val selected = enabled && selectedIndex == index
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .background(Color(0x0AFFFFFF), shape)
                    .then(if (selected) Modifier.border(2.dp, Color(0xFF004CE2), shape) else Modifier)
                    .clip(shape)
                    .then(if (enabled) Modifier.clickable { onSelect(index) } else Modifier),
                contentAlignment = Alignment.Center,
            ) {
                // An icon is drawn untinted, with the label as its content description; if icons
                // is null or has no entry for this index, the label is drawn as text instead.
                icons?.getOrNull(index)?.let { icon ->
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = label,
                        modifier = Modifier.size(22.dp),
                        tint = Color.Unspecified,
                    )
                } ?: Text(
                    label,
                    color = when {
                        // The disabled check comes first, so a disabled option is always dimmed,
                        // even when its index matches.
                        !enabled -> Color(0x33FFFFFF)
                        selected -> Color.White
                        else -> Color(0x80FFFFFF)
                    },
                    fontSize = 15.sp,
                )
            }
        }
    }
}

/**
 * Shared by all three tap handlers: the picked style is applied to the current animation state for
 * state.route via withPreviewSceneStyle, and the result goes to animation together with dispatch.
 */
private fun select(dispatch: (PreviewAction) -> Unit, state: PreviewState, style: AnimationStyle) {
    animation(dispatch, state.animationState.withPreviewSceneStyle(style, state.route))
}
