package com.mineto.ta.shared.catalogue

/**
 * One texture option — [textureUrl] is the texture source, [thumbnailUrl]
 * its preview image.
 */
data class CatalogueTexture(
    val id: Int,
    val textureUrl: String?,
    val thumbnailUrl: String,
)
