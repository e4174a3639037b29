/*
 * Holds the inputs for one cover snapshot: the cover style, map style URL, route points, animation
 * state, and physical width and height.
 */
package com.mineto.ta.shared.preview.ports

import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.RoutePoint

data class PreviewCoverSnapshotRequest(
    val style: CoverStyle,
    val mapStyleUrl: String,
    val route: List<RoutePoint>,
    val animationState: AnimationState,
    val physicalWidth: Int,
    val physicalHeight: Int,
)
