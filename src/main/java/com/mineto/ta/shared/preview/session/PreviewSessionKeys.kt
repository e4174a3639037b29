package com.mineto.ta.shared.preview.session

/**
 * The content keys and the target key of one request, compared separately.
 */
data class PreviewSessionKeys(
    val content: PreviewContentKeys,
    val target: PreviewTargetKey,
)
