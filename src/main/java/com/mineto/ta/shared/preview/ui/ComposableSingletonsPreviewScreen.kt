package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.ic_export
import com.mineto.ta.shared.generated.resources.preview_export
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

internal object `ComposableSingletons$PreviewScreenKt` {
  /**
   * Icon and label get their own Row, 8dp apart and centred vertically, so they stay grouped as
   * one unit inside the outer row.
   */
  internal val `lambda$-865520669`: @Composable (RowScope.() -> Unit) = @Composable {
      Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically, ) {
      // With a null contentDescription the icon is left out of accessibility text; the export
      // label beside it carries the meaning.
      Image(painter = painterResource(Res.drawable.ic_export), contentDescription = null,
          modifier = Modifier.size(24.dp), )
      // The -0.5sp letter spacing slightly tightens the 18sp label.
      Text(text = stringResource(Res.string.preview_export), color = Color(0xFFFFFFFF),
          fontSize = 18.sp, letterSpacing = (-0.5).sp, )
    } }
}
