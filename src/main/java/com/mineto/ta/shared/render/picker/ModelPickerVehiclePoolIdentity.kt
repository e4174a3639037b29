package com.mineto.ta.shared.render.picker

import com.obtarix.routemap.ModelType

/**
 * Data class equality compares id, type and textureId together.
 */
private data class ModelPickerVehiclePoolIdentity(
    val id: Int,
    val type: ModelType,
    val textureId: Int?,
)
