/*
 * Decodes one map style row, where id and map_url are required and the other fields fall back to
 * defaults, then converts it into the preview layer's PreviewMapStyle.
 */
package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.preview.state.PreviewMapStyle
import kotlinx.serialization.Serializable

/** Wire shape of a single map style row. */
@Serializable
internal data class MapStyleWire(
    val id: Int,
    val name: String = "",
    val thumbnail: String = "",
    val map_url: String,
    val premium: Boolean = false,
    val free_for: Int? = null,
) {
    /**
     * Arguments are positional and map_url comes before thumbnail, so these two Strings must match
     * PreviewMapStyle's constructor order.
     */
    fun toDomain(): PreviewMapStyle =
        PreviewMapStyle(
            id,
            name,
            map_url,
            thumbnail,
            premium,
            free_for,
        )
}
