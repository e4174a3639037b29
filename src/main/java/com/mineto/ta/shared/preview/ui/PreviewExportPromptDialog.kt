/*
 * Shows a dialog that gates an export and keeps no state of its own: prompt.confirmingFreeExport
 * alone picks which of its two steps is drawn, and every button only dispatches a PreviewAction,
 * so moving between steps depends on how the store handles those actions. The first step names the
 * blocking restriction through the chip extension, which maps each PreviewExportRestriction to its
 * label string. PromptButton gives the main buttons of both steps the same full-width, 54dp,
 * rounded look.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.gated_export_chip_frame
import com.mineto.ta.shared.generated.resources.gated_export_chip_map
import com.mineto.ta.shared.generated.resources.gated_export_chip_place_label
import com.mineto.ta.shared.generated.resources.gated_export_chip_real_route
import com.mineto.ta.shared.generated.resources.gated_export_chip_vehicle_model
import com.mineto.ta.shared.generated.resources.gated_export_confirm_cancel
import com.mineto.ta.shared.generated.resources.gated_export_confirm_continue
import com.mineto.ta.shared.generated.resources.gated_export_confirm_message
import com.mineto.ta.shared.generated.resources.gated_export_confirm_title
import com.mineto.ta.shared.generated.resources.gated_export_free_settings
import com.mineto.ta.shared.generated.resources.gated_export_message
import com.mineto.ta.shared.generated.resources.gated_export_title
import com.mineto.ta.shared.generated.resources.gated_export_upgrade
import com.mineto.ta.shared.generated.resources.premium
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewExportPrompt
import com.mineto.ta.shared.preview.state.PreviewExportRestriction
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The export gate: first what blocks a free export (premium upgrade, or export with the free
 * settings), then, after the free choice, its confirmation (continue, or back to the first step).
 */
@Composable
fun PreviewExportPromptDialog(prompt: PreviewExportPrompt, dispatch: (PreviewAction) -> Unit) {
    // A back press or an outside tap dispatches DismissExportPrompt and nothing else. The dialog
    // stays up as long as the caller composes it; PreviewScreen does so while state.exportPrompt
    // is non-null. usePlatformDefaultWidth = false lets the card below span the window width,
    // minus its own 24dp side padding.
    Dialog(
        onDismissRequest = { dispatch(PreviewAction.DismissExportPrompt) },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Modifier order matters here. The first padding keeps the dark rounded card 24dp from the
        // window edges, and the padding after background is the card's inner 20dp margin.
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp).background(previewSheetDark, RoundedCornerShape(24.dp)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both steps read the same prompt. Only the first step shows the premium icon and the
            // chip naming the restriction.
            if (!prompt.confirmingFreeExport) {
                Image(painterResource(Res.drawable.premium), null, Modifier.size(40.dp))
                Text(stringResource(Res.string.gated_export_title), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                // The chip label comes from prompt.gate.reason through the chip mapping at the end
                // of this file, drawn on a translucent blue pill.
                Text(
                    stringResource(prompt.gate.reason.chip),
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier.background(previewBlue.copy(alpha = 0.3f), RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
                )
                Text(stringResource(Res.string.gated_export_message), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp, textAlign = TextAlign.Center)
                // Upgrade and free export only dispatch their actions. What screen or step follows
                // is up to the handler of that action.
                PromptButton(stringResource(Res.string.gated_export_upgrade), previewBlue) { dispatch(PreviewAction.RequestExportUpgrade) }
                // The free choice uses a faint white container, so upgrade stays the highlighted
                // button.
                PromptButton(stringResource(Res.string.gated_export_free_settings), Color.White.copy(alpha = 0.1f)) { dispatch(PreviewAction.RequestFreeExport) }
            } else {
                Text(stringResource(Res.string.gated_export_confirm_title), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                Text(stringResource(Res.string.gated_export_confirm_message), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp, textAlign = TextAlign.Center)
                // Continue inverts the colours, with a white container and black text. It is the
                // only call that passes PromptButton's content colour.
                PromptButton(stringResource(Res.string.gated_export_confirm_continue), Color.White, Color.Black) { dispatch(PreviewAction.ConfirmFreeExport) }
                // Cancel dispatches CancelFreeExport instead of DismissExportPrompt, so it is
                // handled as its own action rather than as closing the whole dialog.
                TextButton(onClick = { dispatch(PreviewAction.CancelFreeExport) }) {
                    Text(stringResource(Res.string.gated_export_confirm_cancel), color = Color.White.copy(alpha = 0.7f))
                }
            }
        }
    }
}

/**
 * The caller chooses the container colour. The label colour defaults to white, so only the confirm
 * button passes one.
 */
@Composable
private fun PromptButton(label: String, container: Color, content: Color = Color.White, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(54.dp),
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(containerColor = container),
    ) {
        // The colour is set on the Text itself, so it wins over the content colour that the button
        // would otherwise supply.
        Text(label, color = content, fontWeight = FontWeight.Bold)
    }
}

/**
 * Maps each restriction to its chip string. This is a when expression with no else branch, so it
 * must list every value, and a new PreviewExportRestriction will not compile until it gets a label
 * here.
 */
private val PreviewExportRestriction.chip
    get() = when (this) {
        PreviewExportRestriction.PREMIUM_MAP -> Res.string.gated_export_chip_map
        PreviewExportRestriction.REAL_ROUTE_LIMIT -> Res.string.gated_export_chip_real_route
        PreviewExportRestriction.PREMIUM_MODEL -> Res.string.gated_export_chip_vehicle_model
        PreviewExportRestriction.PREMIUM_PLACE_LABEL_STYLE -> Res.string.gated_export_chip_place_label
        PreviewExportRestriction.PREMIUM_ANNOTATION_FRAME -> Res.string.gated_export_chip_frame
    }
