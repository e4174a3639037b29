package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.constants.DEFAULT_MAP_ID
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.obtarix.routemap.AnimationState
import com.selrivex.plugables.analytics.logChangesMapStyle
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** The sheets' background; the sheets spell it both ways. */
val previewSheetDark = Color(0xFF131418)
@get:JvmName("getPreviewSheetDarkColor")
val PreviewSheetDark = previewSheetDark

/** Accent of selected items and the active timeline. */
val previewBlue = Color(0xFF004CE2)

/** Every sheet edit is a new animation state for the store. */
fun animation(dispatch: (PreviewAction) -> Unit, state: AnimationState) {
    dispatch(PreviewAction.SetAnimationState(state))
}

/** Done on the map sheet: the picked style is selected, logged and the panel confirmed. */
fun confirmPreviewMapStyle(mapStyle: PreviewMapStyle, dispatch: (PreviewAction) -> Unit) {
    logChangesMapStyle(mapStyle.name)
    dispatch(PreviewAction.SelectMap(mapStyle))
    dispatch(PreviewAction.ConfirmPanel)
}

/** The default map leads the grid; the others keep their order. */
fun defaultMapFirst(styles: List<PreviewMapStyle>): List<PreviewMapStyle> =
    styles.sortedByDescending { it.id == DEFAULT_MAP_ID }

/** The palette, with the selected colour in front when the palette lacks it. */
fun previewPathColors(selected: Int, palette: List<Int>): List<Int> =
    if (selected in palette) palette else listOf(selected) + palette

fun placeLabelFlagsShown(hide: Boolean): Boolean = !hide

/** A toggle before the first frame is dropped. */
fun requestPlaybackToggle(isReady: Boolean, onTogglePlayback: () -> Unit) {
    if (isReady) onTogglePlayback()
}

/** Icon over a label; a disabled action is dimmed and takes no clicks. */
@Composable
fun PreviewSheetAction(
    icon: DrawableResource,
    label: String,
    isDisabled: Boolean = false,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(enabled = !isDisabled, onClick = onClick)
            .alpha(if (isDisabled) 0.4f else 1f)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        Text(label, color = Color.White, fontSize = 15.sp)
    }
}
