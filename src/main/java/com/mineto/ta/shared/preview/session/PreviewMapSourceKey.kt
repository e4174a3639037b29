/*
 * Keys a map source by its selected and resolved map ids plus its style URL.
 */
package com.mineto.ta.shared.preview.session

data class PreviewMapSourceKey(
    val selectedMapId: Int,
    val resolvedMapId: Int,
    val styleUrl: String
)
