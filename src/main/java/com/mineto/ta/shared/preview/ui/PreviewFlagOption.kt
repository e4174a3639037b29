/*
 * Pairs a flag style with a drawable icon resource.
 */
package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.Flag
import org.jetbrains.compose.resources.DrawableResource

internal data class PreviewFlagOption(
    val style: Flag.Style,
    val icon: DrawableResource,
)
