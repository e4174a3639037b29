package com.mineto.ta.shared.render.overlay.labels

internal const val DEFAULT_LABEL_RANK = 999.0

internal const val LABEL_COLLISION_PAD_EM = 0.7

/** Upper bound for the label font cache. */
internal const val LABEL_FONT_CACHE_CAPACITY = 512

/** Upper bound for the label text metrics cache. */
internal const val LABEL_TEXT_METRICS_CACHE_CAPACITY = 4_096

/** Upper bound for the label glyph cache. */
internal const val LABEL_GLYPH_CACHE_CAPACITY = 4_096

internal const val FEATURE_KEY_DECIMALS = 4
