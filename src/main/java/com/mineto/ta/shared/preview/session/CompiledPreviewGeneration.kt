/*
 * Bundles a compiled frame plan with a target-validity check, an ordered list of quality rungs,
 * and a suspending function that builds a presentation update from content and a clear revision.
 */
package com.mineto.ta.shared.preview.session

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.session.RenderPresentationUpdate

data class CompiledPreviewGeneration(
    val plan: FramePlan,
    val isTargetValid: () -> Boolean,
    val qualityRungs: List<CompiledPreviewQualityRung>,
    val compilePresentationUpdate: suspend (
        request: PreviewContentRequest,
        clearRevision: Long,
    ) -> RenderPresentationUpdate,
) {
    init {
        // Construction throws IllegalArgumentException when no rungs are given, so every instance
        // holds at least one rung.
        require(qualityRungs.isNotEmpty()) {
            "Preview generation requires a quality rung"
        }
    }
}
