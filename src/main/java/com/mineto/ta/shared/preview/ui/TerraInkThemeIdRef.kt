package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.cover.TerraInkTheme

// Item key for the theme list: each theme's id.
internal val TerraInkThemeIdRef: (TerraInkTheme) -> String = TerraInkTheme::id
