/*
 * Edits the route line in animationState.line_style, starting from defaultLineStyle() when none is
 * set, and also the animation's smoothening factor. Every control copies the line or state and
 * passes the new animation state to animation(dispatch, ...). The only local state is a flag that
 * shows PreviewColorPickerDialog after the sheet. locksLineTypeToDefault, applied to the current
 * animation style, decides whether line types can be changed, and confirming the panel logs the
 * line type and colour before the action is passed on.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.builder.locksLineTypeToDefault
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.constants.ROUTE_LINE_PALETTE_ARGB
import com.mineto.ta.shared.constants.ROUTE_LINE_WIDTHS
import com.mineto.ta.shared.constants.defaultLineStyle
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.icon
import com.mineto.ta.shared.generated.resources.ic_color_wheel
import com.mineto.ta.shared.generated.resources.path_icon
import com.mineto.ta.shared.generated.resources.preview_choose_color
import com.mineto.ta.shared.generated.resources.preview_orbit_line_type_locked
import com.mineto.ta.shared.generated.resources.preview_path
import com.mineto.ta.shared.generated.resources.preview_smoothen_route
import com.mineto.ta.shared.preview.line.analyticsName
import com.mineto.ta.shared.preview.line.routeColorAnalyticsName
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewScenePreset
import com.mineto.ta.shared.preview.state.PreviewState
import com.obtarix.routemap.LineType
import com.selrivex.plugables.analytics.logPathColorChanged
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.math.roundToInt

/**
 * Route line: type, colour (palette or picker), width preset and route smoothening. Orbit styles
 * keep the default line type.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreviewPathSheet(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    val animationState = state.animationState
    val line = animationState.line_style ?: defaultLineStyle()
    // A missing animation style counts as the default preset's style, so the lock check always has
    // a style to test.
    val style = animationState.animation_style ?: PreviewScenePreset.DEFAULT.style
    // When locked, the type tiles below are dimmed (all but the selected one) and cannot be
    // clicked. The stored type itself is not changed here.
    val typeLocked = locksLineTypeToDefault(style)
    // The flag lives only while this sheet is composed. Reopening the sheet starts with the picker
    // closed.
    val showColorPicker = remember { mutableStateOf(false) }
    val setLine = { next: com.obtarix.routemap.LineStyle -> animation(dispatch, animationState.copy(line_style = next)) }

    // Only ConfirmPanel logs. It logs the line as read in this composition, so the values reflect
    // the last edit that reached the state.
    PreviewSliderSheet(Res.drawable.path_icon, Res.string.preview_path, { action ->
        if (action == PreviewAction.ConfirmPanel) logPathColorChanged(line.line_type.analyticsName, line.color.routeColorAnalyticsName)
        dispatch(action)
    }) {
        // The note only explains the lock; the type row below enforces it.
        if (typeLocked) {
            Text(stringResource(Res.string.preview_orbit_line_type_locked), color = Color(0x80FFFFFF), fontSize = 12.sp)
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Selection is by equality with the stored type. With clickable(enabled = false),
            // locked tiles never call setLine.
            items(LineType.entries) { type ->
                val selected = line.line_type == type
                Image(
                    painterResource(type.icon),
                    contentDescription = type.name,
                    modifier = Modifier.size(48.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .border(2.dp, if (selected) previewBlue else Color(0x15FFFFFF), RoundedCornerShape(12.dp))
                        .alpha(if (typeLocked && !selected) 0.3f else 1f)
                        .clickable(enabled = !typeLocked) { setLine(line.copy(line_type = type)) },
                )
            }
        }
        // The colour wheel is the first item. Its tint is Unspecified, so the drawable keeps its
        // own colours.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            item {
                Icon(
                    painterResource(Res.drawable.ic_color_wheel),
                    contentDescription = stringResource(Res.string.preview_choose_color),
                    modifier = Modifier.size(30.dp).clip(CircleShape).clickable { showColorPicker.value = true },
                    tint = Color.Unspecified,
                )
            }
            // previewPathColors builds the swatch list from the current colour and the palette.
            // The white ring marks the swatch equal to line.color.
            items(previewPathColors(line.color, ROUTE_LINE_PALETTE_ARGB)) { color ->
                Box(
                    Modifier.size(30.dp).clip(CircleShape).background(Color(color))
                        .border(2.dp, if (color == line.color) Color.White else Color.Transparent, CircleShape)
                        .semantics { contentDescription = previewArgbHex(color) }
                        .clickable { setLine(line.copy(color = color)) },
                )
            }
        }
        // One step per width preset.
        val widthIndex = ROUTE_LINE_WIDTHS.indexOf(line.width).coerceAtLeast(0)
        // The slider moves over indexes into ROUTE_LINE_WIDTHS. With 5 presets the range is 0..4
        // and steps = 3, giving stops at 0, 1, 2, 3 and 4. Each change rounds to the nearest index
        // and stores that preset's width. A width not in the list puts the thumb at index 0.
        Slider(
            value = widthIndex.toFloat(),
            onValueChange = { setLine(line.copy(width = ROUTE_LINE_WIDTHS[it.roundToInt()])) },
            valueRange = 0f..(ROUTE_LINE_WIDTHS.size - 1).toFloat(),
            steps = (ROUTE_LINE_WIDTHS.size - 2).coerceAtLeast(0),
            thumb = pathThumb,
        )
        // The range is read as [min, max] from floats(). The factor is clamped only for display;
        // the stored value stays as it is until the slider moves.
        val smoothening = MagicNumbers.PREVIEW_PATH_SMOOTHENING_RANGE.floats()
        Text(stringResource(Res.string.preview_smoothen_route), color = Color.White, fontSize = 14.sp)
        PreviewSheetSlider(
            animationState.smoothening_factor.coerceIn(smoothening[0], smoothening[1]),
            smoothening[0]..smoothening[1],
            enabled = true,
        ) { animation(dispatch, animationState.copy(smoothening_factor = it)) }
    }
    // The picker is composed after the sheet. Choosing a colour sets it and closes the dialog,
    // while dismissing only closes it.
    if (showColorPicker.value) {
        PreviewColorPickerDialog(
            initialColor = line.color,
            onColorSelected = { setLine(line.copy(color = it)); showColorPicker.value = false },
            onDismiss = { showColorPicker.value = false },
        )
    }
}

/**
 * Draws a fixed 26dp white circle that looks the same at every slider value, since nothing here
 * reads the SliderState.
 */
@OptIn(ExperimentalMaterial3Api::class)
private val pathThumb: @Composable (SliderState.() -> Unit) =
      @Composable { Spacer(Modifier.size(26.dp).background(Color(0xFFFFFFFF), CircleShape)) }
