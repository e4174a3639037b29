/*
 * An HSV colour picker and the dialog that hosts it. previewHsv turns an ARGB int into hue in
 * degrees (0–360) and saturation and value (0–1), ignoring the alpha bits. The sliders edit that
 * triple. previewHsvArgb turns it back into an opaque ARGB int for both the swatch and the result.
 * The dialog keeps the edited triple in its own state and reports a colour only on Select; Cancel
 * and dismissal call onDismiss with no colour.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.preview_cancel
import com.mineto.ta.shared.generated.resources.preview_choose_color
import com.mineto.ta.shared.generated.resources.preview_select
import org.jetbrains.compose.resources.stringResource

/**
 * Hue, saturation and value sliders over a swatch of the colour they make.
 */
@Composable
fun PreviewColorPicker(hsv: PreviewHsv, onChange: (PreviewHsv) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(
            Modifier.fillMaxWidth().height(40.dp)
                .background(Color(previewHsvArgb(hsv)), RoundedCornerShape(10.dp))
        )
        // The hue slider spans 0–360 degrees, while saturation and value keep Slider's default 0–1
        // range. Each move sends a copy with one field changed. The picker holds no state itself,
        // so a slider moves only if the caller feeds the new value back as hsv.
        Slider(hsv.hue, { onChange(hsv.copy(hue = it)) }, valueRange = 0f..360f)
        Slider(hsv.saturation, { onChange(hsv.copy(saturation = it)) })
        Slider(hsv.value, { onChange(hsv.copy(value = it)) })
    }
}

/**
 * Picks a colour starting at initialColor; Select hands the opaque ARGB colour on.
 */
@Composable
fun PreviewColorPickerDialog(initialColor: Int, onColorSelected: (Int) -> Unit, onDismiss: () -> Unit) {
    // Keyed on initialColor, so a new starting colour restarts the edit from it; otherwise the
    // edits survive recomposition.
    var hsv by remember(initialColor) { mutableStateOf(previewHsv(initialColor)) }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.background(previewSheetDark, RoundedCornerShape(20.dp)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(Res.string.preview_choose_color), color = Color.White)
            // Edits stay inside the dialog's own state until Select is pressed.
            PreviewColorPicker(hsv, { hsv = it })
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                TextButton(onClick = onDismiss, content = cancelLabel)
                // The conversion runs at the moment of pressing, so the caller gets the clamped,
                // opaque ARGB of the current sliders.
                TextButton(onClick = { onColorSelected(previewHsvArgb(hsv)) }, content = selectLabel)
            }
        }
    }
}

/**
 * Cancel label is white at 70% alpha, so it reads dimmer than the select action.
 */
private val cancelLabel: @Composable (RowScope.() -> Unit) =
    @Composable { Text(text = stringResource(Res.string.preview_cancel), color =
    Color(0xFFFFFFFF).copy(alpha = 0.7f), ) }

/**
 * Select label uses light blue to mark the confirming action.
 */
private val selectLabel: @Composable (RowScope.() -> Unit) =
    @Composable { Text(text = stringResource(Res.string.preview_select), color =
    Color(0xFF4FC3F7), ) }

/**
 * Example: 0xFFFF8000 gives r=1, g≈0.502, b=0, so max=1 and delta=1. Red is largest, so hue = 60 ×
 * 0.502 ≈ 30.1°, with saturation 1 and value 1.
 */
fun previewHsv(argb: Int): PreviewHsv {
    val r = (argb shr 16 and 0xFF) / 255f
    val g = (argb shr 8 and 0xFF) / 255f
    val b = (argb and 0xFF) / 255f
    val max = maxOf(r, g, b)
    val delta = max - minOf(r, g, b)
    val hue = when {
        // Greys have delta 0; hue is then fixed at 0 rather than divided by zero.
        delta == 0f -> 0f
        // mod(6f) keeps red-led hues non-negative: for r=1, g=0, b=0.5 the ratio is −0.5, which
        // becomes 5.5, giving 330°.
        max == r -> 60f * (((g - b) / delta).mod(6f))
        max == g -> 60f * ((b - r) / delta + 2f)
        else -> 60f * ((r - g) / delta + 4f)
    }
    // Black has max 0, so its saturation is set to 0 instead of dividing by zero.
    return PreviewHsv(hue, if (max == 0f) 0f else delta / max, max)
}

/**
 * Each component is clamped first because Color.hsv rejects values out of range. Its default alpha
 * of 1 makes the result opaque.
 */
fun previewHsvArgb(hsv: PreviewHsv): Int =
    Color.hsv(hsv.hue.coerceIn(0f, 360f), hsv.saturation.coerceIn(0f, 1f), hsv.value.coerceIn(0f, 1f)).toArgb()
