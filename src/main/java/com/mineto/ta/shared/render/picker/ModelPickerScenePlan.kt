/*
 * Pairs the outgoing export config with its mutable frame plan.
 */
package com.mineto.ta.shared.render.picker

import com.obtarix.routemap.ipc.ExportConfig

data class ModelPickerScenePlan(
    val config: ExportConfig,
    val mutablePlan: MutableModelPickerPlan,
)
