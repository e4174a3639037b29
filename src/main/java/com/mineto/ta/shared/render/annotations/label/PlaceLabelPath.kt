/*
 * Wraps the ordered drawing commands that together describe one label path.
 */
package com.mineto.ta.shared.render.annotations.label

internal data class PlaceLabelPath(
    val commands: List<PlaceLabelPathCommand>,
)
