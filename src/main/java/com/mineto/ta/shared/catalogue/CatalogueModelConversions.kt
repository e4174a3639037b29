/*
 * Converts a catalogue entry into a ThreeDModel whose GLB URLs are sorted by index.
 */
package com.mineto.ta.shared.catalogue

import com.obtarix.routemap.ThreeDModel

/**
 * Null marker fields become empty strings, and with no texture both the texture id and URL are
 * null.
 */
fun CatalogueModel.toThreeDModel(texture: CatalogueTexture? = null): ThreeDModel {
    // The last constructor parameter keeps its default value.
    return ThreeDModel(
        id,
        glbs.sortedBy { it.index }.map { it.url },
        markerImageUrl.orEmpty(),
        type,
        texture?.id,
        texture?.textureUrl,
        markerName.orEmpty(),
    )
}
