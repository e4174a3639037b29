/*
 * Confirms the edited cover draft by normalizing it and handing runCoverConfirmationTransaction
 * three callbacks: save a PNG captured from the cover layer, clear it, and commit the video
 * transition. The commit callback dispatches the updated animation and a CommitCoverIntro with a
 * refresh key built from that same animation. It then logs analytics for styled covers and
 * confirms the panel. The busy flag brackets the whole call.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.layer.GraphicsLayer
import com.mineto.ta.shared.preview.cover.analyticsName
import com.mineto.ta.shared.preview.cover.normalizedForConfirmation
import com.mineto.ta.shared.preview.cover.previewCoverRefreshKey
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewState
import com.selrivex.plugables.analytics.logCoverImageAddedToVideo
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle

internal suspend fun confirmCoverImage(
    platform: PreviewCoverPlatform,
    actionBusy: MutableState<Boolean>,
    draft: MutableState<CoverImage>,
    captureLayer: GraphicsLayer,
    state: PreviewState,
    dispatch: (PreviewAction) -> Unit,
    coverFailedMessage: String,
    message: MutableState<String>,
) {
    // Set before the try so the finally block is guaranteed to pair with it and clear it.
    actionBusy.value = true
    try {
        // Normalized once, so the animation copy, refresh key and analytics all see the same
        // cover.
        val confirmed = draft.value.normalizedForConfirmation()
        runCoverConfirmationTransaction(
            confirmed = confirmed,
            saveIntroPng = {
                // Wait one frame before capturing the cover layer.
                withFrameNanos { }
                val bitmap = captureLayer.toImageBitmap()
                platform.saveIntroPng(encodeCoverPng(bitmap))
            },
            clearIntroPng = platform::clearIntroPng,
            commitVideoTransition = { introPath ->
                val confirmedAnimation = state.animationState.copy(cover_image = confirmed)
                animation(dispatch, confirmedAnimation)
                dispatch(
                    PreviewAction.CommitCoverIntro(
                        path = introPath,
                        refreshKey = previewCoverRefreshKey(
                            route = state.route,
                            animationState = confirmedAnimation,
                            mapStyle = state.mapStyle,
                        ),
                    ),
                )
                if (confirmed.cover_style != CoverStyle.COVER_STYLE_NONE) {
                    // Only reached for a chosen style, so COVER_STYLE_NONE confirmations are never
                    // counted as covers added.
                    logCoverImageAddedToVideo(confirmed.cover_style.analyticsName)
                }
                dispatch(PreviewAction.ConfirmPanel)
            },
        ).onFailure {
            // The failure's cause is dropped; the user only sees the supplied message.
            message.value = coverFailedMessage
        }
    } finally {
        actionBusy.value = false
    }
}
