package com.mineto.ta.shared.render.picker

import com.obtarix.routemap.ModelType

/**
 * What a picker model loads: its files and texture as well as its id and type, so two models that
 * share an id but not their files or texture are different resources.
 */
internal data class ModelPickerModelResourceIdentity(
    val modelId: Int,
    val type: ModelType,
    val modelFiles: List<String>,
    val textureId: Int?,
    val textureUrl: String?,
)
