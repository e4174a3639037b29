package com.mineto.ta.shared.preview.session

internal enum class PreviewReconfigurationKind {
    GENERIC,
    MODEL_LOADING
}
