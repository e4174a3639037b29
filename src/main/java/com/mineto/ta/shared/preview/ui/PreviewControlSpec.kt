/*
 * Describes one preview control: its panel, its icon and label resources, and its drag kind, which
 * defaults to NONE.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.state.PreviewPanel
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class PreviewControlSpec(
    val panel: PreviewPanel,
    val icon: DrawableResource,
    val label: StringResource,
    val drag: PreviewControlDrag = PreviewControlDrag.NONE
)
