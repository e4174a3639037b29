/*
 * Renders one place-label style option in a lazy list, chosen by index. It works out whether the
 * style shows as selected and whether it is premium-locked, then leaves the drawing to
 * PreviewPlaceLabelStyleOption. A tap applies the style through animation and, if labels are off,
 * also turns them on.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.mineto.ta.shared.preview.state.PREVIEW_GATED_PLACE_LABEL_STYLES
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewState
import com.selrivex.plugables.analytics.logPlaceLabelsToggleOn
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.PlaceLabelStyle

// Item content for one place-label style option
class PlaceLabelStyleItemContent(
    private val items: List<PlaceLabelStyle>,
    private val anyEnabled: Boolean,
    private val animation: AnimationState,
    private val selectedColor: Int,
    private val state: PreviewState,
    private val thumbnailProvider: PreviewPlaceLabelThumbnailProvider,
    private val dispatch: (PreviewAction) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        val style = items[index]
        // While place labels are off, no style shows as selected, not even the one stored in
        // animation.
        val isSelected = anyEnabled && animation.place_label_style == style
        // A style is locked only for non-premium users and only when it is in
        // PREVIEW_GATED_PLACE_LABEL_STYLES, so premium users see every style unlocked.
        val isPremiumLocked = !state.isPremium && style in PREVIEW_GATED_PLACE_LABEL_STYLES
        // anyEnabled is a key because the lambda branches on it. Without it, a tap made after
        // labels were turned on would log and dispatch the enable action again.
        val onClick = remember(dispatch, animation, style, anyEnabled) {
            {
                animation(
                    dispatch,
                    animation.copy(place_label_style = style),
                )
                // Picking a style also turns place labels on when they were off
                if (!anyEnabled) {
                    logPlaceLabelsToggleOn()
                    dispatch(PreviewAction.SetPlaceLabelsEnabled(true))
                }
            }
        }
        PreviewPlaceLabelStyleOption(
            style = style,
            isSelected = isSelected,
            selectedColor = selectedColor,
            hideFlag = animation.place_label_hide_flag,
            isPremiumLocked = isPremiumLocked,
            thumbnailProvider = thumbnailProvider,
            onClick = onClick,
        )
    }
}
