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

internal object `ComposableSingletons$PreviewPathSheetKt` {
  /**
   * Draws a fixed 26dp white circle that looks the same at every slider value, since nothing here
   * reads the SliderState.
   */
  internal val `lambda$272119445`: @Composable (SliderState.() -> Unit) =
      @Composable { Spacer(Modifier.size(26.dp).background(Color(0xFFFFFFFF), CircleShape)) }
}
