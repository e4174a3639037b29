/*
 * Renders a fixed-height bottom sheet for choosing a map style: a header, a scrollable grid of
 * style thumbnails, and a bottom bar with cancel, map-label and done controls. The sheet holds no
 * state of its own. It reads everything from PreviewState and sends each choice back out, either
 * as a PreviewAction through dispatch or through the animation and confirmPreviewMapStyle helpers.
 * As a result, a tap only shows on screen after the caller supplies a new state. The label switch
 * and the native-language chip both rebuild animationState with copy, so every other animation
 * field is carried over unchanged.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.mineto.ta.shared.generated.resources.*
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.mineto.ta.shared.preview.state.PreviewState
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Stacks the header and grid in a column, then adds a bottom gradient and an action row as later
 * children of the same Box. Later Box children paint over earlier ones, so this order keeps the
 * buttons drawn above any cards scrolled beneath them.
 */
@Composable
fun PreviewMapSheet(
    state: PreviewState,
    dispatch: (PreviewAction) -> Unit
) {
    // The sheet height is fixed at 350dp and only the top corners are rounded, so the sheet sits
    // flush against the bottom edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(350.dp)
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(previewSheetDark),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(Res.drawable.ic_map),
                        null,
                        Modifier.size(32.dp)
                    )
                    Text(
                        stringResource(Res.string.preview_maps),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // The native-language chip appears only while map labels are on. Turning labels
                // off hides the chip but leaves localise_map as it was.
                if (state.animationState.show_map_labels) {
                    Text(
                        text = if (state.animationState.localise_map) {
                            "Native Language ✓"
                        } else {
                            "Native Language"
                        },
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .clickable {
                                // Flips only localise_map and hands the copied state to animation.
                                // For example, a state with localise_map false produces a copy
                                // with true, so the chip then shows the check mark.
                                animation(
                                    dispatch,
                                    state.animationState.copy(
                                        localise_map = !state.animationState.localise_map
                                    )
                                )
                            }
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }

            // Adaptive columns fit as many 65dp-minimum cells as the width allows. For example, a
            // 360dp sheet minus 40dp of side padding leaves 320dp, and (320 + 12) / (65 + 12)
            // rounds down to 4 columns. The 120dp bottom padding lets the last row scroll up clear
            // of the gradient and action row.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 65.dp),
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 120.dp
                ),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // If the state has no styles, the grid falls back to a one-item list holding the
                // current mapStyle, so it is never empty. The resulting list is then passed
                // through defaultMapFirst before display.
                val mapStyles = state.mapStyles.ifEmpty { listOf(state.mapStyle) }.let(::defaultMapFirst)
                // Items are keyed by style id. Lazy grids reject duplicate keys, so ids must be
                // unique within the list. Stable keys also keep each card's identity when the
                // order changes.
                items(
                    count = mapStyles.size,
                    key = { index -> mapStyles[index].id }
                ) { index ->
                    val item = mapStyles[index]

                    // Selection compares ids rather than objects, so a card stays highlighted even
                    // when the list holds a different instance with the same id as state.mapStyle.
                    PreviewMapCard(
                        item = item,
                        selected = state.mapStyle.id == item.id,
                        isPremium = state.isPremium,
                        onClick = {
                            dispatch(PreviewAction.SelectMapStyle(item.id))
                        }
                    )
                }
            }
        }

        // This 173dp overlay covers the bottom of the grid. It reaches previewSheetDark at 76.23%
        // of its height, roughly 132dp down, and stays solid below that, so cards fade out behind
        // the buttons.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(173.dp)
                .background(
                    Brush.verticalGradient(
                        0f to Color(0x131418),
                        .7623f to previewSheetDark,
                    )
                )
        )

        // The action row is aligned to the bottom of the outer Box, so it floats over both the
        // grid and the gradient.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PreviewSheetAction(
                icon = Res.drawable.cancel_white,
                label = stringResource(Res.string.preview_cancel),
                onClick = { dispatch(PreviewAction.CancelPanel) }
            )
            PreviewMapLabelToggle(
                enabled = state.animationState.show_map_labels,
                onToggle = { enabled ->
                    animation(
                        dispatch,
                        state.animationState.copy(show_map_labels = enabled)
                    )
                }
            )
            // Done confirms whatever style the state currently holds. A card tap only changes that
            // style once SelectMapStyle has gone through dispatch and a new state has come back.
            PreviewSheetAction(
                icon = Res.drawable.white_tick,
                label = stringResource(Res.string.preview_done),
                onClick = {
                    confirmPreviewMapStyle(
                        state.mapStyle,
                        dispatch = dispatch
                    )
                }
            )
        }
    }
}

/**
 * Draws one square thumbnail with its name below it. The whole column is clickable. Badges are
 * overlaid on the image depending on premium status and freeForDays.
 */
@Composable
private fun PreviewMapCard(
    item: PreviewMapStyle,
    selected: Boolean,
    isPremium: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The padding matches the border width so the image sits inside the ring. For a
            // selected card, the 3dp border plus 3dp padding brings the 20dp outer corner radius
            // down to the 17dp clip radius.
            AsyncImage(
                model = item.thumbnailUrl,
                contentDescription = item.name,
                modifier = Modifier
                    .fillMaxSize()
                    .border(
                        width = if (selected) 3.dp else 2.dp,
                        color = if (selected) previewBlue else Color(0x14FFFFFF),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .padding(if (selected) 3.dp else 2.dp)
                    .clip(RoundedCornerShape(17.dp)),
                contentScale = ContentScale.Crop
            )

            // The premium badge shows only when the style is premium and the user is not. Premium
            // users see no badge on any card.
            if (item.premium && !isPremium) {
                Image(
                    painter = painterResource(Res.drawable.premium),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 4.dp)
                        .size(22.dp)
                )
            }

            // A null freeForDays counts as 0, so the NEW pill appears only for a positive value.
            // The 6dp offset pushes the pill partly below the thumbnail's bottom edge.
            if ((item.freeForDays ?: 0) > 0) {
                Text(
                    text = "NEW",
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset(y = 6.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color(0xFF0098FE),
                                    Color(0xFF006FD5)
                                )
                            ),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = Color.White,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // The name is capped at one line with an ellipsis, so long names cannot change the height
        // of a grid row.
        Text(
            text = item.name,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * A pill-shaped control where tapping anywhere on the row, or on the Switch itself, calls
 * onToggle. It keeps no state, so the switch only moves once the caller passes back a new enabled
 * value.
 */
@Composable
private fun PreviewMapLabelToggle(
    enabled: Boolean,
    onToggle: (Boolean) -> Unit
) {
    // The interaction source is remembered so it survives recomposition. Together with a null
    // indication, this gives the row click no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .size(width = 140.dp, height = 58.dp)
            .border(
                width = 2.dp,
                color = Color(0x0DFFFFFF),
                shape = RoundedCornerShape(32.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { onToggle(!enabled) }
            .padding(start = 16.dp, top = 3.dp, end = 16.dp, bottom = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(Res.string.preview_map_labels),
            color = Color(0xFFEDF6FF),
            fontSize = 13.sp,
            maxLines = 1
        )
        // The Switch reports its requested value straight to onToggle, while the row click passes
        // the negation of enabled. Both paths therefore ask for the same flipped value.
        Switch(
            checked = enabled,
            onCheckedChange = onToggle,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFF12C45A),
                checkedBorderColor = Color.Transparent,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color(0x29B6CAFF),
                uncheckedBorderColor = Color.Transparent
            )
        )
    }
}
