/*
 * Typed labels are kept in a map from stop id to text, apart from the route, and are merged only
 * when the panel is confirmed. Both the point list and that map are remembered against
 * state.route, so a new route drops any unsaved edits. On confirm with edits, the edited points
 * get their new label and replace the route's points by id through SetRoute, which is dispatched
 * before the confirm action itself.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.ic_edit
import com.mineto.ta.shared.generated.resources.preview_edit_place_label
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewState

/**
 * Edits the place label of each labelable stop; Done puts the changed stops into the route and
 * confirms, Cancel leaves the route as it was.
 */
@Composable
fun PreviewPlaceLabelEditSheet(state: PreviewState, dispatch: (PreviewAction) -> Unit) {
    val points = remember(state.route) { previewLabelableRoutePoints(state.route) }
    val edits = remember(state.route) { mutableStateMapOf<String, String>() }
    PreviewSliderSheet(Res.drawable.ic_edit, Res.string.preview_edit_place_label, { action ->
        if (action == PreviewAction.ConfirmPanel && edits.isNotEmpty()) {
            // Points with no edit keep their label. Only the ids in edits are passed as the set to
            // replace.
            val edited = points.map { point -> edits[point.id]?.let { point.copy(place_label = it) } ?: point }
            dispatch(PreviewAction.SetRoute(replacePreviewRoutePointsById(state.route, edited, edits.keys.toSet())))
        }
        dispatch(action)
    }) {
        // Each field shows the pending edit if there is one, or else the stored label or empty
        // text. Clearing a field stores "", which still counts as an edit and sets an empty label.
        points.forEach { point ->
            OutlinedTextField(
                value = edits[point.id] ?: point.place_label.orEmpty(),
                onValueChange = { edits[point.id] = it },
                label = { Text(point.id) },
                modifier = Modifier.fillMaxWidth(),
                // The sheet is dark: the text is drawn light.
                colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White),
            )
        }
    }
}
