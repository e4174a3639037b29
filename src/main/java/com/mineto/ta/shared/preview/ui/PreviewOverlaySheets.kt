/*
 * Builds three sheets that edit parts of state.animationState: the flag, the country boundary
 * highlight and the distance badge. Each reads the current value, using a default Flag() or
 * Distance() when none is set. On a tap it builds a changed copy and passes the whole new
 * animation state to animation(dispatch, ...). Local state is limited to the boundary sheet's
 * palette-or-solid mode and the distance sheet's thumbnails. All three are wrapped in
 * PreviewSliderSheet, and the helpers at the end (icon row, option tile, scale row) give them the
 * same tile and chip look.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.constants.BOUNDARY_LINE_WIDTHS
import com.mineto.ta.shared.constants.DISTANCE_FONT_SCALES
import com.mineto.ta.shared.constants.FLAG_SCALES
import com.mineto.ta.shared.constants.ROUTE_LINE_PALETTE_ARGB
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.displayName
import com.mineto.ta.shared.generated.resources.ic_boundary
import com.mineto.ta.shared.generated.resources.ic_boundary_flag
import com.mineto.ta.shared.generated.resources.ic_boundary_grid_dot
import com.mineto.ta.shared.generated.resources.ic_boundary_grid_line
import com.mineto.ta.shared.generated.resources.ic_boundary_solid
import com.mineto.ta.shared.generated.resources.ic_flag_carousel
import com.mineto.ta.shared.generated.resources.ic_flag_passport_stack
import com.mineto.ta.shared.generated.resources.ic_flag_passport_stamp
import com.mineto.ta.shared.generated.resources.ic_flag_spotlight
import com.mineto.ta.shared.generated.resources.ic_flag_stacked
import com.mineto.ta.shared.generated.resources.ic_transparent
import com.mineto.ta.shared.generated.resources.ic_unit
import com.mineto.ta.shared.generated.resources.img_flag
import com.mineto.ta.shared.generated.resources.preview_highlight
import com.mineto.ta.shared.generated.resources.preview_flag
import com.mineto.ta.shared.generated.resources.preview_palette
import com.mineto.ta.shared.generated.resources.preview_solid
import com.mineto.ta.shared.generated.resources.preview_unit
import com.mineto.ta.shared.preview.line.routeColorAnalyticsName
import com.mineto.ta.shared.preview.state.PREVIEW_BOUNDARY_PALETTES
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewBoundaryStyle
import com.mineto.ta.shared.preview.state.PreviewState
import com.mineto.ta.shared.preview.state.previewBoundaryAnalyticsStyle
import com.mineto.ta.shared.preview.state.previewBoundaryBaseColor
import com.mineto.ta.shared.preview.state.previewBoundaryStyle
import com.mineto.ta.shared.preview.state.withPreviewBoundaryColor
import com.mineto.ta.shared.preview.state.withPreviewBoundaryPalette
import com.mineto.ta.shared.preview.state.withPreviewBoundarySoftFill
import com.mineto.ta.shared.preview.state.withPreviewBoundaryStyle
import com.mineto.ta.shared.preview.state.withPreviewBoundaryWidth
import com.mineto.ta.shared.preview.state.withPreviewFlagStyle
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.selrivex.plugables.analytics.logHighlightOn
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.math.roundToInt

/**
 * This order is the tile order in the flag sheet. The selected tile is found by matching the
 * style, so a current style missing from this list leaves every tile unselected.
 */
private val flagOptions = listOf(
    PreviewFlagOption(Flag.Style.TRANSPARENT, Res.drawable.ic_transparent),
    PreviewFlagOption(Flag.Style.STACKED, Res.drawable.ic_flag_stacked),
    PreviewFlagOption(Flag.Style.CAROUSEL, Res.drawable.ic_flag_carousel),
    PreviewFlagOption(Flag.Style.SPOTLIGHT, Res.drawable.ic_flag_spotlight),
    PreviewFlagOption(Flag.Style.PASSPORT_STAMP, Res.drawable.ic_flag_passport_stamp),
    PreviewFlagOption(Flag.Style.PASSPORT_STACK, Res.drawable.ic_flag_passport_stack),
)

/** Flag style and size; the position is dragged on the preview. */
@Composable
fun PreviewFlagSheet(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    // With no flag set, a default Flag() is shown and edited, so the first change made here
    // creates the flag.
    val flag = state.animationState.flag ?: Flag()
    // setFlag replaces the whole flag. Style changes go through withPreviewFlagStyle instead,
    // which takes and returns the whole animation state.
    val setFlag = { next: Flag -> animation(dispatch, state.animationState.copy(flag = next)) }
    PreviewSliderSheet(Res.drawable.img_flag, Res.string.preview_flag, dispatch) {
        // Each icon is paired with its style name as its description. indexOfFirst gives -1 when
        // the style is not listed, and no tile index equals -1.
        PreviewIconRow(flagOptions.map { it.icon to it.style.name }, flagOptions.indexOfFirst { it.style == flag.style }) {
            animation(dispatch, state.animationState.withPreviewFlagStyle(flagOptions[it].style))
        }
        // Scale chips are matched by exact Float equality, so a stored scale not in FLAG_SCALES
        // shows no chip selected.
        PreviewScaleRow(FLAG_SCALES, flag.scale) { setFlag(flag.copy(scale = it)) }
    }
}

/**
 * DASHED has no icon. PreviewOptionTile shows its name as text instead.
 */
private val boundaryOptions = listOf(
    BoundaryOption(PreviewBoundaryStyle.NONE, Res.drawable.ic_transparent),
    BoundaryOption(PreviewBoundaryStyle.SOLID, Res.drawable.ic_boundary_solid),
    BoundaryOption(PreviewBoundaryStyle.EXTRUSION, Res.drawable.ic_boundary),
    BoundaryOption(PreviewBoundaryStyle.GRID, Res.drawable.ic_boundary_grid_line),
    BoundaryOption(PreviewBoundaryStyle.DOTS, Res.drawable.ic_boundary_grid_dot),
    BoundaryOption(PreviewBoundaryStyle.DASHED, null),
    BoundaryOption(PreviewBoundaryStyle.FLAG, Res.drawable.ic_boundary_flag),
)

/** Country highlight: boundary style, then a palette or one solid colour. */
@Composable
fun PreviewBoundarySheet(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    // config may be null, as the null checks below show, and previewBoundaryStyle is called on the
    // nullable value as is.
    val config = state.animationState.country_highlight_config
    val style = config.previewBoundaryStyle()
    // The mode is seeded once, from the config at first composition. A palette with more than one
    // colour starts in PALETTE; one colour, none, or a null config gives size 0 or 1 and starts in
    // SOLID. remember has no keys, so later config changes do not reset the mode.
    var mode by remember { mutableStateOf(if ((config?.color_pallet?.size ?: 0) > 1) BoundaryColorMode.PALETTE else BoundaryColorMode.SOLID) }
    val setConfig = { next: com.obtarix.routemap.CountryHighlightConfig? ->
        animation(dispatch, state.animationState.copy(country_highlight_config = next))
    }
    // dispatch is wrapped so that confirming while a highlight exists logs it first. The log
    // records the style, base colour name, geocode mode, label visibility, whether solid mode is
    // on ("true" or "false") and the thickness rounded, so 2.6 logs as 3. Every action, logged or
    // not, is then passed on unchanged.
    PreviewSliderSheet(Res.drawable.ic_boundary, Res.string.preview_highlight, { action ->
        if (action == PreviewAction.ConfirmPanel && config != null) {
            logHighlightOn(
                previewBoundaryAnalyticsStyle(style), config.previewBoundaryBaseColor().routeColorAnalyticsName,
                state.animationState.geocode_mode.name, previewPlaceLabelVisibilityName(config.visibility_style),
                (mode == BoundaryColorMode.SOLID).toString(), config.line_thickness.roundToInt(),
            )
        }
        dispatch(action)
    }) {
        // A style tile applies withPreviewBoundaryStyle to the possibly null config. setConfig
        // accepts a null result too.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(boundaryOptions) { option ->
                PreviewOptionTile(option.icon, option.style.name, option.style == style) {
                    setConfig(config.withPreviewBoundaryStyle(option.style))
                }
            }
        }
        // The colour, soft fill and width controls are only composed while a highlight config
        // exists.
        if (config != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PreviewSceneChip(stringResource(Res.string.preview_palette), mode == BoundaryColorMode.PALETTE) { mode = BoundaryColorMode.PALETTE }
                PreviewSceneChip(stringResource(Res.string.preview_solid), mode == BoundaryColorMode.SOLID) { mode = BoundaryColorMode.SOLID }
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                when (mode) {
                    // Each palette swatch shows at most its first four fill colours, each 14dp
                    // wide. A null fill_color becomes Color(0), which is fully transparent.
                    BoundaryColorMode.PALETTE -> items(PREVIEW_BOUNDARY_PALETTES) { palette ->
                        // The chosen palette is the one that picking again leaves as it is.
                        Row(
                            Modifier.clip(RoundedCornerShape(8.dp))
                                .selectedRing(config.withPreviewBoundaryPalette(palette) == config, RoundedCornerShape(8.dp))
                                .clickable { setConfig(config.withPreviewBoundaryPalette(palette)) },
                        ) {
                            palette.take(4).forEach { item ->
                                Box(Modifier.size(14.dp, 28.dp).background(Color(item.fill_color ?: 0)))
                            }
                        }
                    }
                    // The solid colours are the route line palette. The ring marks the one equal
                    // to the config's base colour, so a base colour not in that list shows no
                    // ring.
                    BoundaryColorMode.SOLID -> items(ROUTE_LINE_PALETTE_ARGB) { color ->
                        Box(
                            Modifier.size(28.dp).clip(CircleShape).background(Color(color))
                                .selectedRing(color == config.previewBoundaryBaseColor(), CircleShape)
                                .semantics { contentDescription = previewArgbHex(color) }
                                .clickable { setConfig(config.withPreviewBoundaryColor(color)) },
                        )
                    }
                }
            }
            // Tapping flips soft_fill through withPreviewBoundarySoftFill, and the chip shows the
            // current value as selected.
            PreviewSceneChip("Soft fill", config.soft_fill) { setConfig(config.withPreviewBoundarySoftFill(!config.soft_fill)) }
            // One step per width preset.
            PreviewSheetSlider(
                BOUNDARY_LINE_WIDTHS.indexOf(config.line_thickness).coerceAtLeast(0).toFloat(),
                0f..(BOUNDARY_LINE_WIDTHS.size - 1).toFloat(),
                enabled = true,
                steps = (BOUNDARY_LINE_WIDTHS.size - 2).coerceAtLeast(0),
            ) { setConfig(config.withPreviewBoundaryWidth(BOUNDARY_LINE_WIDTHS[it.roundToInt()])) }
        }
    }
}

/** The white ring of the chosen colour or palette. */
private fun Modifier.selectedRing(selected: Boolean, shape: Shape): Modifier =
    border(2.dp, if (selected) Color.White else Color.Transparent, shape)

/** Distance badge style (rendered thumbnails when a provider is given), unit and text size. */
@Composable
fun PreviewDistanceSheet(
    state: PreviewState,
    dispatch: (PreviewAction) -> Unit,
    thumbnailProvider: PreviewDistanceThumbnailProvider?,
) {
    // As with the flag, a missing distance is edited starting from a default Distance().
    val distance = state.animationState.distance ?: Distance()
    val setDistance = { next: Distance -> animation(dispatch, state.animationState.copy(distance = next)) }
    // The unit label is resolved here in composition, because stringResource is composable and
    // cannot run inside the render coroutine. It is also a key, so a unit change makes the
    // thumbnails render again.
    val unitLabel = stringResource(distance.unit.displayName)
    PreviewSliderSheet(Res.drawable.ic_unit, Res.string.preview_unit, dispatch) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(Distance.Style.entries) { style ->
                var thumbnail by remember(style, distance.color, unitLabel) { mutableStateOf<ImageBitmap?>(null) }
                // No thumbnail is requested for NONE, or for any style when there is no provider.
                // Those tiles keep the style name.
                if (thumbnailProvider != null && style != Distance.Style.NONE) {
                    LaunchedEffect(style, distance.color, unitLabel) {
                        // Any failure in rendering or decoding becomes null, which leaves the text
                        // label. 128 is passed as displaySizePx.
                        thumbnail = runCatching {
                            thumbnailProvider.render(style, unitLabel, distance.color, 128).decodeToImageBitmap()
                        }.getOrNull()
                    }
                }
                val selected = style == distance.style
                Box(
                    Modifier.size(64.dp).clip(RoundedCornerShape(16.dp))
                        .border(2.dp, if (selected) previewBlue else Color(0x15FFFFFF), RoundedCornerShape(16.dp))
                        .clickable { setDistance(distance.copy(style = style)) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The 56dp image sits inside the 64dp tile, leaving a margin inside the 2dp
                    // border.
                    thumbnail?.let { Image(it, style.name, Modifier.size(56.dp)) }
                        ?: Text(style.name, color = Color.White, fontSize = 9.sp)
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per Distance.Unit. Picking one changes unitLabel, so every thumbnail key
            // changes and the thumbnails render again.
            Distance.Unit.entries.forEach { unit ->
                PreviewSceneChip(stringResource(unit.displayName), unit == distance.unit) { setDistance(distance.copy(unit = unit)) }
            }
        }
        // Uses the same exact-equality scale chips as the flag sheet.
        PreviewScaleRow(DISTANCE_FONT_SCALES, distance.font_scale) { setDistance(distance.copy(font_scale = it)) }
    }
}

/**
 * Shows one tile per (icon, description) pair and reports the tapped index. The caller maps that
 * index back to its own option list.
 */
@Composable
private fun PreviewIconRow(icons: List<Pair<DrawableResource, String>>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(icons.size) { index ->
            PreviewOptionTile(icons[index].first, icons[index].second, index == selectedIndex) { onSelect(index) }
        }
    }
}

/**
 * A 56dp tile. The label is the image's content description, and it is shown as text when there is
 * no icon.
 */
@Composable
private fun PreviewOptionTile(icon: DrawableResource?, label: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.size(56.dp).clip(RoundedCornerShape(16.dp)).background(Color(0x0AFFFFFF))
            .border(2.dp, if (selected) previewBlue else Color(0x15FFFFFF), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (icon != null) Image(painterResource(icon), label, Modifier.size(36.dp))
        else Text(label, color = Color.White, fontSize = 9.sp)
    }
}

/**
 * Chips are labelled by position, not by value, so the third scale reads "3x" whatever its Float
 * is. The selected chip is the one whose value exactly equals current.
 */
@Composable
private fun PreviewScaleRow(scales: List<Float>, current: Float, onSelect: (Float) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        scales.forEachIndexed { index, scale ->
            PreviewSceneChip("${index + 1}x", scale == current) { onSelect(scale) }
        }
    }
}
