package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$PreviewSliderSheetsKt` {
  /**
   * Draws a 26dp white circle that does not change with slider position, since the SliderState
   * receiver is never read.
   */
  internal val `lambda$1770526692`: @Composable (SliderState.() -> Unit) =
      @Composable { Spacer(Modifier.size(26.dp).background(Color(0xFFFFFFFF), CircleShape)) }
}
