package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.world.gltf.Model

/**
 * Element selection with its requirements and resolved models. Keys in
 * [modelsByAnnotationIndex] are annotation indices.
 */
data class PreparedElementSelection(
    val requirements: List<ElementRequirement>,
    val modelsByAnnotationIndex: Map<Int, Model>,
    val distinctModels: List<Model>,
)
