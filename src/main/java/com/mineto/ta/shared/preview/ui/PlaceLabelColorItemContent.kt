/*
 * Draws one round colour swatch for each index of a lazy list of place-label colours. The swatch
 * gets a thicker white outline when its colour equals selectedColor. A tap passes dispatch and an
 * updated AnimationState to animation.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.mineto.ta.shared.preview.state.PreviewAction
import com.obtarix.routemap.AnimationState

// Item content for one place-label colour swatch
class PlaceLabelColorItemContent(
    private val items: List<Int>,
    private val selectedColor: Int,
    private val dispatch: (PreviewAction) -> Unit,
    private val animation: AnimationState,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Compose calls this once for each shown index. The LazyItemScope receiver of the function
     * type arrives as scope and is not used.
     */
    @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        val color = items[index]
        // The border depends only on equality with selectedColor: the selected colour gets 2dp in
        // white, and every other colour gets 1dp in the other fixed colour.
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(CircleShape)
                .background(Color(color))
                .border(
                    if (selectedColor == color) 2.dp else 1.dp,
                    if (selectedColor == color) Color.White else Color(0xFF303030),
                    CircleShape,
                )
                .clickable(
                    onClick = remember(dispatch, animation, color) {
                        {
                            // animation is a remember key, so the lambda is rebuilt when the state
                            // changes; a stale capture would copy old fields back over newer ones.
                            animation(
                                dispatch,
                                animation.copy(place_label_color = color),
                            )
                        }
                    },
                ),
        )
    }
}
