/*
 * Draws one selectable cover-style tile in a lazy list, using a fixed style list, the selected
 * style, a tap callback and a map of prebuilt thumbnails. The list calls the instance with an item
 * index. The tile looks up its style, marks selection with the border and reports taps through
 * onSelect.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.mineto.ta.shared.preview.cover.analyticsName
import com.obtarix.routemap.CoverStyle

internal class CoverStyleItem(
    private val items: List<CoverStyle>,
    private val selected: CoverStyle,
    private val onSelect: (CoverStyle) -> Unit,
    private val thumbnails: Map<CoverStyle, ImageBitmap>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, since List indexing throws for any other value.
        val style = items[index]
        val isSelected = style == selected
        val corner = RoundedCornerShape(14.dp)
        // Clipping comes before background and border, so the fill follows the 14 dp corners, and
        // the semantics label names the style for the whole clickable tile.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(corner)
                .background(coverStyleThumbnailColor(style))
                .border(
                    width = if (isSelected) 2.dp else 1.dp,
                    color = if (isSelected) previewBlue else Color(0x22FFFFFF),
                    shape = corner,
                )
                .semantics { contentDescription = style.analyticsName }
                .clickable { onSelect(style) },
            contentAlignment = Alignment.Center,
        ) {
            // A style with no entry in thumbnails is the normal fallback path, and it shows
            // CoverStyleGlyph instead.
            val thumbnail = thumbnails[style]
            if (thumbnail != null) {
                // The image description is null because the box already names the style; the 2 dp
                // inset leaves a 12 dp inner corner (14 minus 2).
                Image(
                    bitmap = thumbnail,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(2.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop,
                )
            } else {
                CoverStyleGlyph(style, Modifier.size(34.dp))
            }
        }
    }
}
