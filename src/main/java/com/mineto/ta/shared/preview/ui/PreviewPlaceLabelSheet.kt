/*
 * Builds the bottom sheet where the place labels of a route preview are configured: the flag
 * toggle, the label size, the style, the colour and the visibility, plus cancel, edit and done
 * actions. Every value is read from state.animationState, and every change leaves through
 * dispatch. Some changes are explicit PreviewAction values. Others pass a copied animation state
 * to animation together with dispatch. Style tiles render their thumbnails asynchronously through
 * the given thumbnail provider. The only local state is the flag that shows the colour picker
 * dialog.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.mineto.ta.shared.constants.PLACE_LABEL_SCALES
import com.mineto.ta.shared.constants.ROUTE_LINE_PALETTE_ARGB
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.cancel_white
import com.mineto.ta.shared.generated.resources.ic_color_wheel
import com.mineto.ta.shared.generated.resources.ic_edit
import com.mineto.ta.shared.generated.resources.ic_place_label
import com.mineto.ta.shared.generated.resources.ic_place_label_flag
import com.mineto.ta.shared.generated.resources.ic_pl_transparent
import com.mineto.ta.shared.generated.resources.premium
import com.mineto.ta.shared.generated.resources.white_tick
import com.mineto.ta.shared.generated.resources.displayName
import com.mineto.ta.shared.generated.resources.preview_cancel
import com.mineto.ta.shared.generated.resources.preview_choose_color
import com.mineto.ta.shared.generated.resources.preview_disable
import com.mineto.ta.shared.generated.resources.preview_done
import com.mineto.ta.shared.generated.resources.preview_edit_labels
import com.mineto.ta.shared.generated.resources.preview_hide_place_label_flags
import com.mineto.ta.shared.generated.resources.preview_place_labels
import com.mineto.ta.shared.generated.resources.preview_premium
import com.mineto.ta.shared.generated.resources.preview_show_place_label_flags
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewPanel
import com.mineto.ta.shared.preview.state.PreviewState
import com.selrivex.plugables.analytics.logEditLabelsClicked
import com.selrivex.plugables.analytics.logPlaceLabelsEnabled
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.VisibilityStyle

/**
 * Stateless apart from the colour picker flag, so the sheet shows whatever PreviewState holds
 * after each dispatched change is applied upstream.
 */
@Composable
fun PreviewPlaceLabelSheet(
    state: PreviewState,
    dispatch: (PreviewAction) -> Unit,
    thumbnailProvider: PreviewPlaceLabelThumbnailProvider
) {
    val animationState = state.animationState
    // Labels count as enabled only when at least one route entry has both place_label and
    // country_code set. An empty route gives false, which selects the disable tile.
    val anyEnabled = state.route.any { it.place_label != null && it.country_code != null }
    // A null or fully transparent stored colour falls back to the opaque 0xFFFF1F00. The palette
    // border, the thumbnails, the colour dialog and the analytics event therefore always get a
    // visible colour.
    val selectedColor = animationState.place_label_color
        ?.takeIf { it != Color.Transparent.toArgb() } ?: 0xFFFF1F00.toInt()
    // A missing or non-positive scale falls back to the first entry of PLACE_LABEL_SCALES, which
    // must not be empty because first() throws on an empty list. With no scale stored, the first
    // size option is the one highlighted.
    val selectedScale = animationState.place_label_scale
        ?.takeIf { it > 0f }
        ?: PLACE_LABEL_SCALES.first()
    // Plain remember keeps the dialog flag across recompositions but not across a recreated
    // composition, so an open picker closes then.
    val showColorPicker = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(previewSheetDark)
            .padding(top = 14.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) lets the title take all spare width, which pushes the flag and size
            // controls to the right edge.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Image(
                    painter = painterResource(Res.drawable.ic_place_label),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp))
                Text(
                    text = stringResource(Res.string.preview_place_labels),
                    color = Color.White,
                    fontSize = 18.sp)
            }
            // placeLabelFlagsShown turns the stored hide flag into a shown state. That result
            // drives the border colour, the icon alpha, the description and the value written on
            // click.
            val flagsShown = placeLabelFlagsShown(animationState.place_label_hide_flag)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0x0AFFFFFF))
                        .border(
                            width = 1.5.dp,
                            color = if (flagsShown) Color(0xFF004CE2) else Color(0x1AFFFFFF),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clickable {
                            // Writes the current flagsShown value into place_label_hide_flag. If
                            // flags are shown, the hide flag becomes true, and if they are hidden
                            // it becomes false.
                            animation(dispatch, animationState.copy(place_label_hide_flag = flagsShown))
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_place_label_flag),
                        contentDescription = stringResource(
                            if (flagsShown) Res.string.preview_hide_place_label_flags
                            else Res.string.preview_show_place_label_flags
                        ),
                        modifier = Modifier
                            .size(22.dp)
                            .alpha(if (flagsShown) 1f else 0.5f),
                        tint = Color.Unspecified
                    )
                }
                // One option per configured scale. A tile is selected by exact equality with
                // selectedScale, and its index is passed so the tile can size its dot.
                PLACE_LABEL_SCALES.forEachIndexed { index, scale ->
                    PreviewPlaceLabelScaleOption(
                        index = index,
                        selected = selectedScale == scale,
                        onClick = {
                            animation(dispatch, animationState.copy(place_label_scale = scale))
                        }
                    )
                }
            }

        }
        // The style row starts with a null-style tile, which turns labels off, and then lists
        // every style.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(17.dp)
        ) {
            item {
                // The disable tile is selected whenever no route entry qualifies. Its click
                // dispatches SetPlaceLabelsEnabled(false) rather than a style change, so the
                // stored style is kept.
                PreviewPlaceLabelStyleOption(
                    style = null,
                    selected = !anyEnabled,
                    color = selectedColor,
                    hideFlagFallback = animationState.place_label_hide_flag,
                    showPremiumBadge = false,
                    thumbnailProvider = thumbnailProvider,
                    onClick = { dispatch(PreviewAction.SetPlaceLabelsEnabled(false)) }
                )
            }
            val styles = orderedPreviewPlaceLabelStyles()
            // Items are keyed by style name, so a tile keeps its remembered thumbnail if the order
            // changes. Two styles with the same name would give duplicate keys, which LazyRow
            // rejects.
            items(styles, key = { it.name }) { style ->
                val freeStyles = setOf(
                    PlaceLabelStyle.PLACE_LABEL_STYLE_PIN,
                    PlaceLabelStyle.PLACE_LABEL_STYLE_STICKER,
                    PlaceLabelStyle.PLACE_LABEL_STYLE_MARKER,

                    )
                // Any style other than PIN, STICKER and MARKER gets the premium badge. The badge
                // is only drawn here and does not block the click.
                val isPremiumStyle = style !in freeStyles

                // A style is highlighted only while labels are enabled, so the stored style is not
                // shown as active under the disable tile. Its click dispatches SetPlaceLabelStyle
                // with recordSelection set to true.
                PreviewPlaceLabelStyleOption(
                    style = style,
                    selected = anyEnabled &&
                            animationState.place_label_style == style,
                    color = selectedColor,
                    hideFlagFallback = animationState.place_label_hide_flag,
                    showPremiumBadge = isPremiumStyle,
                    thumbnailProvider = thumbnailProvider,
                    onClick = {
                        dispatch(
                            PreviewAction.SetPlaceLabelStyle(
                                style = style,
                                recordSelection = true
                            )
                        )
                    }
                )
            }
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The wheel does not change the colour itself. It only raises the flag that composes
            // PreviewColorPickerDialog below.
            item {
                Icon(
                    painter = painterResource(Res.drawable.ic_color_wheel),
                    contentDescription = stringResource(Res.string.preview_choose_color),
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .clickable { showColorPicker.value = true },
                    tint = Color.Unspecified
                )
            }
            // previewPathColors receives the selected colour and the route palette with every
            // entry equal to opaque white removed, and it returns the list of swatches to show.
            val paletteColors = previewPathColors(
                selectedColor,
                ROUTE_LINE_PALETTE_ARGB.filter { it != Color.White.toArgb() }
            )
            // The swatches have no key, so they are tracked by position. The white border marks
            // the swatch whose ARGB value equals selectedColor exactly.
            items(paletteColors) { colorValue ->
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(Color(colorValue))
                        .border(
                            width = 2.dp,
                            color = if (colorValue == selectedColor) Color.White else Color.Transparent,
                            shape = CircleShape
                        )
                        .clickable {
                            animation(dispatch, animationState.copy(place_label_color = colorValue))
                        }
                )
            }
        }
        // Each visibility option gets weight(1f), so all VisibilityStyle entries share the row
        // width equally whatever their label length.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            VisibilityStyle.entries.forEach { visibility ->
                PreviewPlaceLabelVisibilityOption(
                    visibility = visibility,
                    selected = animationState.place_label_visibility == visibility,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        animation(
                            dispatch,
                            animationState.copy(place_label_visibility = visibility)
                        )
                    }
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Cancel dispatches CancelPanel with no analytics.
            PreviewSheetAction(
                icon = Res.drawable.cancel_white,
                label = stringResource(Res.string.preview_cancel),
                isDisabled = false,
                onClick = { dispatch(PreviewAction.CancelPanel) }
            )
            Row(
                modifier = Modifier
                    .clickable {
                        // The analytics call runs before the panel switch, so the event is
                        // recorded even if the dispatch replaces this sheet.
                        logEditLabelsClicked()
                        dispatch(PreviewAction.SwitchEditorPanel(PreviewPanel.PLACE_LABEL_EDIT))
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    stringResource(Res.string.preview_edit_labels),
                    color = Color.White,
                    fontSize = 14.sp
                )
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(Color(0x1AFFFFFF)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_edit),
                        contentDescription = stringResource(Res.string.preview_edit_labels),
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }
            }
            // Done logs only when labels are enabled, then always dispatches ConfirmPanel. A
            // disabled configuration therefore confirms without an event.
            PreviewSheetAction(
                icon = Res.drawable.white_tick,
                label = stringResource(Res.string.preview_done),
                isDisabled = false,
                onClick = {
                    if (anyEnabled) {
                        logPlaceLabelsEnabled(
                            labelStyle = previewPlaceLabelStyleName(animationState.place_label_style) + "Label",
                            labelColor = previewArgbHex(selectedColor),
                            labelSize = previewPlaceLabelScaleName(selectedScale),
                            labelDisplay = previewPlaceLabelVisibilityName(animationState.place_label_visibility)
                        )
                    }
                    dispatch(PreviewAction.ConfirmPanel)
                }
            )
        }
    }

    // The dialog is composed after the sheet while the flag is set, and it opens on the current
    // effective colour. Choosing a colour stores it and closes the dialog, while dismissing closes
    // it with no change.
    if (showColorPicker.value) {
        PreviewColorPickerDialog(
            initialColor = selectedColor,
            onColorSelected = { color ->
                animation(dispatch, animationState.copy(place_label_color = color))
                showColorPicker.value = false
            },
            onDismiss = { showColorPicker.value = false }
        )
    }
}
/**
 * A size tile whose inner dot grows with its position: index 0 gives a 6 dp dot, 1 gives 10 dp and
 * 2 gives 14 dp. The 32 dp tile keeps dots up to index 6 (30 dp) inside its bounds. The blue
 * border and the blue dot both mark the selected tile.
 */
@Composable
private fun PreviewPlaceLabelScaleOption(
    index: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0x0AFFFFFF))
            .border(
                width = 1.5.dp,
                color = if (selected) Color(0xFF004CE2) else Color.Transparent,
                shape = RoundedCornerShape(10.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size((6 + index * 4).dp)
                .clip(CircleShape)
                .background(if (selected) Color(0xFF004CE2) else Color(0x15FFFFFF))
        )
    }
}

/**
 * One square style tile that shows a rendered thumbnail, or a transparent placeholder icon when
 * there is no thumbnail. The tile is dimmed to half alpha unless selected, and it can carry a
 * premium badge.
 */
@Composable
internal fun PreviewPlaceLabelStyleOption(
    style: PlaceLabelStyle?,
    selected: Boolean,
    color: Int,
    hideFlagFallback: Boolean,
    showPremiumBadge: Boolean,
    thumbnailProvider: PreviewPlaceLabelThumbnailProvider,
    onClick: () -> Unit
) {
    // The remember keys are the same inputs the render uses. A change of style, colour or flag
    // setting therefore resets the thumbnail to null, and the placeholder shows instead of a stale
    // image until the new render finishes.
    var thumbnail by remember(style, color, hideFlagFallback) { mutableStateOf<ImageBitmap?>(null) }
    // The effect restarts, cancelling any render still in progress, when an input or the provider
    // changes. A null style skips the provider, and a null render result is not decoded, so in
    // both cases the thumbnail stays null.
    LaunchedEffect(style, color, hideFlagFallback, thumbnailProvider) {
        thumbnail = style
            ?.let { thumbnailProvider.render(it, color, hideFlagFallback) }
            ?.let { encoded -> encoded.decodeToImageBitmap() }
    }

    // Uses the text after the last underscore, e.g. PLACE_LABEL_STYLE_PIN gives "PIN"; the null tile
    // uses the disable string.
    val description = style?.name?.substringAfterLast('_')
        ?: stringResource(Res.string.preview_disable)

    // Selected tiles get a thicker border as well as the blue colour.
    val borderWidth = if (selected) 2.dp else 1.4.dp

    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) Color.Transparent else Color(0x0AFFFFFF))
            .border(
                width = borderWidth,
                color = if (selected) Color(0xFF004CE2)
                else Color(0x15FFFFFF),
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The placeholder also covers the time while a render is in progress, so a tile never
        // appears empty.
        if (thumbnail != null) {
            Image(
                bitmap = thumbnail!!,
                contentDescription = description,
                modifier = Modifier
                    .matchParentSize()
                    .alpha(if (selected) 1f else 0.5f),
                contentScale = ContentScale.Crop
            )
        } else {
            Icon(
                painter = painterResource(Res.drawable.ic_pl_transparent),
                contentDescription = description,
                modifier = Modifier
                    .size(64.dp)
                    .alpha(if (selected) 1f else 0.5f),
                tint = Color.Unspecified
            )
        }

        // The badge is aligned to the top-start corner over the thumbnail.
        if (showPremiumBadge) {
            Image(
                painter = painterResource(Res.drawable.premium),
                contentDescription = stringResource(Res.string.preview_premium),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 4.dp, top = 8.dp)
                    .size(22.dp)
            )
        }
    }
}

/**
 * A pill that shows the display name of one visibility mode. The caller's modifier comes first, so
 * the weight from the parent row still applies. Padding placed after clickable makes the padded
 * area part of the touch target. maxLines = 1 keeps pills of equal width on a single line.
 */
@Composable
fun PreviewPlaceLabelVisibilityOption(
    visibility: VisibilityStyle,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val borderWidth = if (selected) 2.dp else 1.4.dp

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (selected) Color.Transparent else Color(0x0AFFFFFF))
            .border(
                width = borderWidth,
                color = if (selected) Color(0xFF004CE2)
                else Color(0x15FFFFFF),
                shape = RoundedCornerShape(20.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(visibility.displayName),
            color = Color.White.copy(alpha = if (selected) 1f else 0.5f),
            fontSize = 14.sp,
            maxLines = 1
        )
    }
}
