/*
 * Bundles the title, message and two button labels of an export notice with the preview action
 * each button triggers; secondaryGreen is false unless set.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.state.PreviewAction
import org.jetbrains.compose.resources.StringResource

internal data class ExportNoticeCopy(
    val title: StringResource,
    val message: StringResource,
    val primary: StringResource,
    val secondary: StringResource,
    val primaryAction: PreviewAction,
    val secondaryAction: PreviewAction,
    val secondaryGreen: Boolean = false,
)
