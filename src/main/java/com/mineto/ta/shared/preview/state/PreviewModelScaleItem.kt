/*
 * Immutable value holding a model's key, its display name and a thumbnail URL.
 */
package com.mineto.ta.shared.preview.state

data class PreviewModelScaleItem(
    val key: String,
    val displayName: String,
    val thumbnailUrl: String,
)
