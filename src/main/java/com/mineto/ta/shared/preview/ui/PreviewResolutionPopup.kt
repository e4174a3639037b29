/*
 * Shows a dark, rounded row of pill buttons, one for each Resolution entry, so the user can pick
 * the preview resolution. The pill that matches state.animationState.resolution gets a thicker
 * blue border. Tapping a pill passes dispatch and a copy of the animation state with the new
 * resolution to animation. For users without premium, the FHD pill is shifted down and carries a
 * premium badge.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.displayName
import com.mineto.ta.shared.generated.resources.premium
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewState
import com.obtarix.routemap.Resolution
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PreviewResolutionPopup(
    state: PreviewState,
    dispatch: (PreviewAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFF020202))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Pills follow the declaration order of Resolution.entries, so a new enum constant gets a
        // pill with no other change here. Its label comes from resolution.displayName.
        Resolution.entries.forEach { resolution ->
            val isCompressed = resolution == Resolution.RESOLUTION_FHD && !state.isPremium

            // The outer box is as wide as the pill so the badge lines up with its left edge. With
            // the 9dp top padding, the 16dp badge spans 0–16dp and overlaps the pill's top by 7dp.
            Box(
                modifier = Modifier.width(72.dp),
                contentAlignment = Alignment.TopStart // Align lock icon to top-left
            ) {
                // The main pill itself
                Box(
                    modifier = Modifier
                        .padding(top = if (isCompressed) 9.dp else 0.dp)
                        .width(72.dp)
                        .height(44.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0x1AFFFFFF))
                        .border(
                            width = if (state.animationState.resolution == resolution) 2.dp else 1.dp,
                            color = if (state.animationState.resolution == resolution) previewBlue else Color(
                                0x0DFFFFFF
                            ),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .clickable {
                            // Every field of the current animation state is kept except
                            // resolution, which is replaced by this pill's value.
                            animation(dispatch, state.animationState.copy(resolution = resolution))
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(resolution.displayName),
                        color = Color.White,
                        fontSize = 14.sp,
                        maxLines = 1
                    )
                }

                if (isCompressed) {
                    // Drawn after the pill, so it paints on top of the pill's border.
                    Image(
                        painter = painterResource(Res.drawable.premium),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .size(16.dp)
                    )
                }
            }
        }
    }
}
