package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.preview_cancel
import com.mineto.ta.shared.generated.resources.preview_select
import org.jetbrains.compose.resources.stringResource

/**
 * Button labels for the color picker; the two colors keep the actions visually distinct.
 */
internal object `ComposableSingletons$PreviewColorPickerKt` {
  /**
   * Cancel label is white at 70% alpha, so it reads dimmer than the select action.
   */
  internal val `lambda$-849249744`: @Composable (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(Res.string.preview_cancel), color =
      Color(0xFFFFFFFF).copy(alpha = 0.7f), ) }

  /**
   * Select label uses light blue to mark the confirming action.
   */
  internal val `lambda$-2031008679`: @Composable (RowScope.() -> Unit) =
      @Composable { Text(text = stringResource(Res.string.preview_select), color =
      Color(0xFF4FC3F7), ) }
}
