/*
 * Draws the advanced scene-style sheet: a tab row picks intro, running or outro, a scrolling row
 * lists that phase's choices, and a zoom row lists numbered zoom steps for the same phase. The tab
 * is local UI state only. Every chip tap copies the style with one field changed, merges it into
 * the current animation state with the route, and passes the result with dispatch to animation, so
 * the preview changes while the sheet is open. Back switches to the scene style panel without
 * closing the editor, and Done confirms the panel.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.cancel_white
import com.mineto.ta.shared.generated.resources.displayName
import com.mineto.ta.shared.generated.resources.preview_back
import com.mineto.ta.shared.generated.resources.preview_done
import com.mineto.ta.shared.generated.resources.preview_scene_intro
import com.mineto.ta.shared.generated.resources.preview_scene_outro
import com.mineto.ta.shared.generated.resources.preview_scene_running
import com.mineto.ta.shared.generated.resources.preview_scene_zoom
import com.mineto.ta.shared.generated.resources.white_tick
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewPanel
import com.mineto.ta.shared.preview.state.PreviewScenePreset
import com.mineto.ta.shared.preview.state.PreviewState
import com.mineto.ta.shared.preview.state.withPreviewSceneStyle
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.Intro
import com.obtarix.routemap.Outro
import com.obtarix.routemap.Running
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Intro, running and outro of the scene style chosen one by one, each with its own zoom step.
 * Back returns to the preset sheet.
 */
@Composable
fun PreviewAdvancedSceneStyleSheet(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    // Kept with remember, so the tab starts at INTRO each time the sheet enters composition and is
    // not kept when the sheet is recreated.
    var tab by remember { mutableStateOf(PreviewAdvancedSceneTab.INTRO) }
    // Without a stored style the sheet shows and edits the default preset's style, and the first
    // tap saves a whole style derived from it.
    val style = state.animationState.animation_style ?: PreviewScenePreset.DEFAULT.style
    val zoomSteps = MagicNumbers.PREVIEW_ADVANCED_SCENE_ZOOM_STEPS.floats()
    val apply = { next: AnimationStyle ->
        animation(dispatch, state.animationState.withPreviewSceneStyle(next, state.route))
    }

    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(PreviewSheetDark)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Tab chips change only local state; nothing is dispatched.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            PreviewAdvancedSceneTab.entries.forEach { entry ->
                PreviewSceneChip(stringResource(entry.label()), tab == entry) { tab = entry }
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            when (tab) {
                // Only the list for the selected tab is built; each chip is marked selected when
                // its enum value equals that phase's value in the current style.
                PreviewAdvancedSceneTab.INTRO -> items(Intro.entries) { intro ->
                    PreviewSceneChip(stringResource(intro.displayName), style.intro == intro) { apply(style.copy(intro = intro)) }
                }
                PreviewAdvancedSceneTab.RUNNING -> items(Running.entries) { running ->
                    PreviewSceneChip(stringResource(running.displayName), style.running == running) { apply(style.copy(running = running)) }
                }
                PreviewAdvancedSceneTab.OUTRO -> items(Outro.entries) { outro ->
                    PreviewSceneChip(stringResource(outro.displayName), style.outro == outro) { apply(style.copy(outro = outro)) }
                }
            }
        }
        Text(stringResource(Res.string.preview_scene_zoom), color = Color.White, fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The zoom row reflects the selected tab's phase; a stored zoom that equals none of
            // the steps exactly leaves every chip unselected.
            val current = when (tab) {
                PreviewAdvancedSceneTab.INTRO -> style.intro_zoom
                PreviewAdvancedSceneTab.RUNNING -> style.running_zoom
                PreviewAdvancedSceneTab.OUTRO -> style.outro_zoom
            }
            // Labels count from 1 whatever the step values are, so three steps read 1x, 2x and 3x.
            zoomSteps.forEachIndexed { index, zoom ->
                PreviewSceneChip("${index + 1}x", current == zoom) {
                    // Only the active phase's zoom changes; the other two phases keep theirs.
                    apply(
                        when (tab) {
                            PreviewAdvancedSceneTab.INTRO -> style.copy(intro_zoom = zoom)
                            PreviewAdvancedSceneTab.RUNNING -> style.copy(running_zoom = zoom)
                            PreviewAdvancedSceneTab.OUTRO -> style.copy(outro_zoom = zoom)
                        },
                    )
                }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Back only switches panels and the editor session stays open, so a later cancel still
            // undoes the changes made here.
            PreviewSheetAction(Res.drawable.cancel_white, stringResource(Res.string.preview_back), onClick = {
                dispatch(PreviewAction.SwitchEditorPanel(PreviewPanel.SCENE_STYLE))
            })
            // Done confirms the editor session and returns to the controls panel.
            PreviewSheetAction(Res.drawable.white_tick, stringResource(Res.string.preview_done), onClick = { dispatch(PreviewAction.ConfirmPanel) })
        }
    }
}

private fun PreviewAdvancedSceneTab.label(): StringResource = when (this) {
    PreviewAdvancedSceneTab.INTRO -> Res.string.preview_scene_intro
    PreviewAdvancedSceneTab.RUNNING -> Res.string.preview_scene_running
    PreviewAdvancedSceneTab.OUTRO -> Res.string.preview_scene_outro
}

@Composable
internal fun PreviewSceneChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // A selected chip shows a blue border and white text; an unselected one gets a faint border
    // and dimmer text.
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x0AFFFFFF))
            .border(2.dp, if (selected) previewBlue else Color(0x15FFFFFF), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (selected) Color.White else Color(0x80FFFFFF),
        fontSize = 13.sp,
    )
}
