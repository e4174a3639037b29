/*
 * Holds the one or two models that may stay resident in a picker session, matched by resource
 * identity rather than object equality. The private constructor requires a non-empty list, at most
 * MODEL_PICKER_MAX_RESIDENT_MODELS entries and no repeated identity. rolling and frozen are the
 * only ways to build one. residentModel maps a requested model to the held model with the same
 * identity.
 */
package com.mineto.ta.shared.render.picker

import com.obtarix.routemap.ThreeDModel

internal class ModelPickerCandidateClosure private constructor(
    candidates: List<ThreeDModel>,
) {
    /**
     * Copying with toList keeps later changes to the caller's list out of this closure.
     */
    val models: List<ThreeDModel> = candidates.toList()

    init {
        require(models.isNotEmpty()) { "Model picker candidate closure must not be empty" }
        require(models.size <= MODEL_PICKER_MAX_RESIDENT_MODELS) {
            "Model picker candidate closure exceeds $MODEL_PICKER_MAX_RESIDENT_MODELS models"
        }
        val identities = models.map { it.modelPickerResourceIdentity() }
        require(identities.distinct().size == models.size) {
            "Model picker candidate closure contains duplicate resource identities"
        }
    }

    fun residentModel(requested: ThreeDModel): ThreeDModel? {
        val identity = requested.modelPickerResourceIdentity()
        return models.firstOrNull { it.modelPickerResourceIdentity() == identity }
    }

    companion object {
        fun rolling(selected: ThreeDModel, previous: ThreeDModel?): ModelPickerCandidateClosure {
            val candidates =
                buildList {
                    add(selected)
                    // The previous model is kept only if its identity differs and it can share the
                    // session. Otherwise the closure holds just the selected model.
                    if (previous != null &&
                        previous.modelPickerResourceIdentity() != selected.modelPickerResourceIdentity() &&
                        selected.canShareModelPickerSessionWith(previous)
                    ) {
                        add(previous)
                    }
                }
            return ModelPickerCandidateClosure(candidates)
        }

        fun frozen(selected: ThreeDModel, candidates: List<ThreeDModel>): ModelPickerCandidateClosure {
            val closure = ModelPickerCandidateClosure(candidates)
            require(closure.residentModel(selected) != null) {
                "Selected model must belong to the model picker candidate closure"
            }
            // Unlike rolling, frozen rejects an incompatible candidate rather than dropping it.
            require(closure.models.all { selected.canShareModelPickerSessionWith(it) }) {
                "All model picker candidates must have compatible convoy and upload identities"
            }
            return closure
        }
    }
}
