/*
 * Builds the bottom sheets that edit model size and video duration with sliders. Both sheets are
 * framed by PreviewSliderSheet, which adds a header and a cancel/done footer, and use
 * PreviewSheetSlider for their sliders. Every slider change becomes a copied AnimationState that
 * animation() dispatches to the store, so the sheets keep no state and redraw from the
 * PreviewState they are given.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.builder.durationRangeSecFor
import com.mineto.ta.shared.builder.locksDurationToMin
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.cancel_white
import com.mineto.ta.shared.generated.resources.ic_duration
import com.mineto.ta.shared.generated.resources.ic_model_size
import com.mineto.ta.shared.generated.resources.preview_cancel
import com.mineto.ta.shared.generated.resources.preview_done
import com.mineto.ta.shared.generated.resources.preview_duration
import com.mineto.ta.shared.generated.resources.preview_model_size
import com.mineto.ta.shared.generated.resources.preview_seconds
import com.mineto.ta.shared.generated.resources.white_tick
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.generated.resources.preview_scene_advanced
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewPanel
import com.mineto.ta.shared.preview.state.normalizedPreviewModelScaleMultipliers
import com.mineto.ta.shared.preview.state.previewModelScaleItems
import androidx.compose.foundation.clickable
import com.mineto.ta.shared.preview.state.PreviewScenePreset
import com.mineto.ta.shared.preview.state.PreviewState
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.math.roundToInt

/**
 * Model size of every vehicle on the route; the advanced panel scales each model of the route on
 * its own.
 */
@Composable
fun PreviewModelSizeSheet(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    val animationState = state.animationState
    PreviewSliderSheet(Res.drawable.ic_model_size, Res.string.preview_model_size, dispatch) {
        // One sheet serves two panels: any panel other than MODEL_SIZE_ADVANCED shows the single
        // global slider, and the advanced panel shows a slider for each model.
        if (state.panel != PreviewPanel.MODEL_SIZE_ADVANCED) {
            PreviewSheetSlider(animationState.model_size, 0.1f..1f, enabled = true) {
                animation(dispatch, animationState.copy(model_size = it))
            }
            // Tapping this dispatches a panel switch; the sheet shows the per-model sliders only
            // after it recomposes with the new panel.
            Text(
                stringResource(Res.string.preview_scene_advanced),
                color = Color(0xFFEDF6FF),
                modifier = Modifier.clickable { dispatch(PreviewAction.SwitchEditorPanel(PreviewPanel.MODEL_SIZE_ADVANCED)) },
            )
        } else {
            // Items come from the current route, so the set of sliders follows the route's models.
            val items = previewModelScaleItems(state.route)
            val range = MagicNumbers.MODEL_SCALE_MULTIPLIER_RANGE.floats()
            items.forEach { item ->
                Text(item.displayName, color = Color.White, fontSize = 13.sp)
                // A model with no stored multiplier starts at 1.0.
                val current = animationState.model_scale_multipliers[item.key] ?: 1.0
                // Map.plus replaces any old value for this key. The merged map and the route's key
                // set then go through normalizedPreviewModelScaleMultipliers before being stored.
                PreviewSheetSlider(current.toFloat(), range.first()..range.last(), enabled = true) { value ->
                    val multipliers = normalizedPreviewModelScaleMultipliers(
                        animationState.model_scale_multipliers + (item.key to value.toDouble()),
                        items.mapTo(HashSet()) { it.key },
                    )
                    animation(dispatch, animationState.copy(model_scale_multipliers = multipliers))
                }
            }
        }
    }
}

/** Video duration in whole seconds within what the scene style allows for the route. */
@Composable
fun PreviewDurationSheet(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    // Without a chosen style, the default preset's style sets the allowed duration range.
    val style = state.animationState.animation_style ?: PreviewScenePreset.DEFAULT.style
    val range = durationRangeSecFor(style, state.route)
    // The display is clamped to the allowed range, so with 5..30 a stored 40 shows as 30. The
    // stored value only changes once the slider moves.
    val seconds = state.animationState.video_duration.coerceIn(range)
    PreviewSliderSheet(Res.drawable.ic_duration, Res.string.preview_duration, dispatch) {
        Text("$seconds ${stringResource(Res.string.preview_seconds)}", color = Color.White, fontSize = 14.sp)
        // With no steps the slider is continuous, and roundToInt keeps whole seconds, so 12.6
        // becomes 13. Whenever locksDurationToMin is true for the style, the slider is disabled.
        PreviewSheetSlider(
            seconds.toFloat(),
            range.first.toFloat()..range.last.toFloat(),
            enabled = !locksDurationToMin(style),
        ) { animation(dispatch, state.animationState.copy(video_duration = it.roundToInt())) }
    }
}

/**
 * Shared sheet frame: a dark column with top-rounded corners and a header, then the caller's
 * content in the same ColumnScope with 16dp spacing, then a footer whose cancel and done buttons
 * dispatch CancelPanel and ConfirmPanel.
 */
@Composable
internal fun PreviewSliderSheet(
    icon: DrawableResource,
    title: StringResource,
    dispatch: (PreviewAction) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(previewSheetDark)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(icon), null, Modifier.size(24.dp))
            Text(stringResource(title), color = Color.White, fontSize = 18.sp)
        }
        content()
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            PreviewSheetAction(Res.drawable.cancel_white, stringResource(Res.string.preview_cancel), onClick = { dispatch(PreviewAction.CancelPanel) })
            PreviewSheetAction(Res.drawable.white_tick, stringResource(Res.string.preview_done), onClick = { dispatch(PreviewAction.ConfirmPanel) })
        }
    }
}

/**
 * Wraps the Material3 Slider with the shared fixed thumb. onChange receives every drag value, so
 * callers dispatch on each move.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PreviewSheetSlider(
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    enabled: Boolean,
    steps: Int = 0,
    onChange: (Float) -> Unit,
) {
    Slider(
        value = value,
        onValueChange = onChange,
        enabled = enabled,
        valueRange = range,
        steps = steps,
        thumb = sliderThumb,
    )
}

/**
 * Draws a 26dp white circle that does not change with slider position, since the SliderState
 * receiver is never read.
 */
@OptIn(ExperimentalMaterial3Api::class)
private val sliderThumb: @Composable (SliderState.() -> Unit) =
      @Composable { Spacer(Modifier.size(26.dp).background(Color(0xFFFFFFFF), CircleShape)) }
