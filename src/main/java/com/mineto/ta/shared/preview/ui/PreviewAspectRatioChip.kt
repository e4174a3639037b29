/*
 * Draws a round, tappable chip for one aspect ratio, with a white-tinted icon and the ratio's
 * localized name, both looked up from the given AspectRatio. The icon and the name are placed
 * together in the centre of a single box. Taps go straight to the caller's onClick, and the chip
 * keeps no state of its own.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.generated.resources.displayName
import com.mineto.ta.shared.generated.resources.icon
import com.obtarix.routemap.AspectRatio
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun PreviewAspectRatioChip(
    aspectRatio: AspectRatio,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontFamily: FontFamily? = null
) {
    // The label is resolved once and used twice: as the visible text and as the box's content
    // description. That way, accessibility services announce the same words that are drawn.
    val label = stringResource(aspectRatio.displayName)
    Box(
        modifier = modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.08f))
            .semantics {
                contentDescription = label
                role = Role.Button
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon has no description of its own, so the box's label is the only text that
        // describes the chip.
        Image(
            painter = painterResource(aspectRatio.icon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color.White)
        )

        // Icon and text are both direct children of a centered Box with no Column, so they overlap
        // in the middle of the 42 dp circle, with the 8 sp text drawn on top. A null fontFamily
        // leaves the text in the default font.
        BasicText(
            text = label,
            style = TextStyle(
                color = Color.White,
                fontSize = 8.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily
            )
        )
    }
}
