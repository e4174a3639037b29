/*
 * Shows a modal dialog for one of three export notices, picking the title, message, two button
 * labels and two actions by notice kind, then drawing them as a dark rounded card. The caller
 * supplies the notice and a dispatch callback. Every button press and every dismissal becomes a
 * PreviewAction sent through that callback, so the dialog keeps no state of its own and the caller
 * decides whether it stays shown.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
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
import com.mineto.ta.shared.generated.resources.export_notification_allow
import com.mineto.ta.shared.generated.resources.export_notification_continue
import com.mineto.ta.shared.generated.resources.export_notification_message
import com.mineto.ta.shared.generated.resources.export_notification_settings_action
import com.mineto.ta.shared.generated.resources.export_notification_settings_message
import com.mineto.ta.shared.generated.resources.export_notification_settings_title
import com.mineto.ta.shared.generated.resources.export_notification_title
import com.mineto.ta.shared.generated.resources.export_watermark_message
import com.mineto.ta.shared.generated.resources.export_watermark_remove
import com.mineto.ta.shared.generated.resources.export_watermark_title
import com.mineto.ta.shared.generated.resources.export_watermark_with
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewExportNotice
import org.jetbrains.compose.resources.stringResource

@Composable
fun PreviewExportNoticeDialog(
    notice: PreviewExportNotice,
    dispatch: (PreviewAction) -> Unit,
) {
    // The when is used as a value with no else, so it must cover every PreviewExportNotice kind; a
    // new kind needs a branch here. The copy is rebuilt on each recomposition.
    val copy = when (notice) {
        PreviewExportNotice.NOTIFICATION_PERMISSION -> ExportNoticeCopy(
            Res.string.export_notification_title,
            Res.string.export_notification_message,
            Res.string.export_notification_allow,
            Res.string.export_notification_continue,
            PreviewAction.RequestExportNotificationPermission,
            PreviewAction.ContinueExportWithoutNotification,
        )
        // Reuses the continue label and the ContinueExportWithoutNotification action from the
        // permission branch. Only the title, message and primary action differ, sending the user
        // to settings instead of requesting the permission.
        PreviewExportNotice.NOTIFICATION_SETTINGS -> ExportNoticeCopy(
            Res.string.export_notification_settings_title,
            Res.string.export_notification_settings_message,
            Res.string.export_notification_settings_action,
            Res.string.export_notification_continue,
            PreviewAction.OpenExportNotificationSettings,
            PreviewAction.ContinueExportWithoutNotification,
        )
        // This is the only branch that sets secondaryGreen, so the remove-watermark button is the
        // only secondary button painted green. The other branches get a translucent white one.
        PreviewExportNotice.WATERMARK -> ExportNoticeCopy(
            Res.string.export_watermark_title,
            Res.string.export_watermark_message,
            Res.string.export_watermark_with,
            Res.string.export_watermark_remove,
            PreviewAction.ExportWithWatermark,
            PreviewAction.RequestRemoveWatermark,
            secondaryGreen = true,
        )
    }

    // Tapping outside the card or pressing back dispatches DismissExportNotice instead of closing
    // anything directly. Turning off usePlatformDefaultWidth lets the card span the window width
    // apart from its own margins.
    Dialog(
        onDismissRequest = { dispatch(PreviewAction.DismissExportNotice) },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Modifier order matters here. The first padding is applied before background, so the dark
        // card sits 24 dp in from each side. The second padding then adds 20 dp inside the card
        // around the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .background(ExportNoticeSurface, RoundedCornerShape(24.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(copy.title),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(copy.message),
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 14.sp,
                lineHeight = 21.sp,
                textAlign = TextAlign.Center,
            )
            // The primary button is always blue and sends the branch's primary action, for example
            // RequestExportNotificationPermission for NOTIFICATION_PERMISSION.
            Button(
                onClick = { dispatch(copy.primaryAction) },
                modifier = Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ExportNoticeBlue),
            ) {
                Text(stringResource(copy.primary), color = Color.White, fontWeight = FontWeight.Bold)
            }
            // The secondary button has the same size and shape as the primary one. Only its colour
            // depends on the notice kind.
            Button(
                onClick = { dispatch(copy.secondaryAction) },
                modifier = Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (copy.secondaryGreen) ExportNoticeGreen else Color.White.copy(alpha = 0.1f),
                ),
            ) {
                // The label is drawn at 90 percent white, slightly dimmer than the primary label.
                Text(
                    stringResource(copy.secondary),
                    color = Color.White.copy(alpha = 0.9f),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * These private colours are used only by this dialog: the card surface, the primary button, and
 * the watermark branch's secondary button.
 */
private val ExportNoticeSurface = Color(0xFF131418)
private val ExportNoticeBlue = Color(0xFF004CE2)
private val ExportNoticeGreen = Color(0xFF12C45A)
