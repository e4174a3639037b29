/*
 * Draws one row of a lazy theme list as a 32 dp circle filled with the theme's major road color.
 * The selected theme gets a 2 dp white ring, and a tap passes that theme to onSelect.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.mineto.ta.shared.preview.cover.TerraInkTheme

class TerraInkItemContent(
    private val items: List<Any?>,
    private val selected: TerraInkTheme,
    private val onSelect: (TerraInkTheme) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a TerraInkTheme, or this cast throws.
        val theme = items[index] as TerraInkTheme
        val isSelected = theme == selected
        // Clip comes before background and clickable, so the fill and the press highlight stay
        // inside the circle.
        Box(
            Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(theme.roadMajorColor)
                .border(if (isSelected) 2.dp else 0.dp, Color.White, CircleShape)
                .clickable { onSelect(theme) }
        )
    }
}
