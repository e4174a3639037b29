/*
 * Loads and parses the 3D model for every selected element before rendering, and holds those
 * models for the whole session. Construction only fixes the requirement list, and prepare does all
 * the loading. For each requirement, prepare looks up an element reference, fetches its bytes and
 * parses them. Any problem stops preparation with an exception that carries the annotation index
 * and a reason. On success, prepare stores one selection object that requireResident and
 * requirePreparedSelection check for, until close clears it.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.session.AssetResidencyParticipant
import com.mineto.ta.shared.render.session.AssetResidencySlot
import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.loadGlb
import com.obtarix.routemap.RoutePoint
import java.util.concurrent.CancellationException

/**
 * Session-owned holder of selected element GLBs and their parsed models.
 *
 * Preparing it resolves and parses every selected element up front, so an
 * unusable selected-element asset surfaces as a typed
 * [ElementAssetPreparationException] before rendering starts.
 */
class ResidentElementAssets private constructor(
    private val requirements: List<ElementRequirement>,
    private val references: ElementReferenceResolver,
    private val source: AssetResolver,
) : AssetResidencyParticipant {

    override val slot: AssetResidencySlot = AssetResidencySlot.ELEMENT_GLB

    /**
     * Stays null until prepare has finished for every requirement. If any requirement fails, it
     * stays null and a later prepare call starts again from the first requirement.
     */
    private var selection: PreparedElementSelection? = null
    /**
     * Once set, every method except close throws IllegalStateException through checkLive.
     */
    private var closed = false

    constructor(
        plan: FramePlan,
        routePoints: List<RoutePoint>,
        references: ElementReferenceResolver,
        source: AssetResolver,
    ) : this(selectedElementRequirements(plan, routePoints), references, source)

    override suspend fun prepare(range: FrameRange) {
        checkLive()
        // A second prepare call does nothing, whatever frame range it is given.
        if (selection != null) return

        val modelsByAsset = mutableMapOf<ElementAssetIdentity, Model>()
        // Keyed by annotation index. If two requirements share an index, the later one in the list
        // replaces the earlier one's model.
        val modelsByAnnotation = mutableMapOf<Int, Model>()

        requirements.forEach { requirement ->
            val state = requirement.state
            val elementId = state.elementId
            if (elementId.isBlank()) {
                fail(requirement, ElementAssetFailureReason.MISSING_ELEMENT_ID)
            }

            // A lookup that throws is reported as REFERENCE_LOOKUP_FAILED. A lookup that returns
            // null falls through to the elvis and is reported as ELEMENT_OR_PRIMARY_GLB_NOT_FOUND.
            val reference = try {
                references.resolveCanonicalPrimaryReference(elementId)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (_: Exception) {
                fail(requirement, ElementAssetFailureReason.REFERENCE_LOOKUP_FAILED)
            } ?: fail(requirement, ElementAssetFailureReason.ELEMENT_OR_PRIMARY_GLB_NOT_FOUND)

            val glbBytes = try {
                source.resolve(reference)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (_: Exception) {
                fail(requirement, ElementAssetFailureReason.BYTE_RESOLUTION_FAILED)
            } ?: fail(requirement, ElementAssetFailureReason.BYTE_RESOLUTION_FAILED)
            // Bytes that are present but empty get their own reason code, so they are never passed
            // to the parser.
            if (glbBytes.isEmpty()) {
                fail(requirement, ElementAssetFailureReason.EMPTY_GLB)
            }

            // Identical assets are parsed once and shared between annotations.
            val assetId = ElementAssetIdentity(reference, glbBytes)
            val model = modelsByAsset.getOrPut(assetId) {
                try {
                    loadGlb(glbBytes)
                } catch (_: Exception) {
                    fail(requirement, ElementAssetFailureReason.INVALID_GLB)
                }
            }
            modelsByAnnotation[requirement.annotationIndex] = model
        }

        // The maps are copied here, so the stored selection does not share the mutable builders.
        selection = PreparedElementSelection(
            requirements = requirements,
            modelsByAnnotationIndex = modelsByAnnotation.toMap(),
            distinctModels = modelsByAsset.values.toList(),
        )
    }

    /**
     * Residency is all or nothing: the frame index only appears in the error message.
     */
    override fun requireResident(frameIndex: Int) {
        checkLive()
        check(selection != null) {
            "element assets are not resident for frame $frameIndex"
        }
    }

    override fun advance(pastFrameIndex: Int) {
        checkLive()
        // Element GLBs stay resident for the whole plan; nothing is released here.
    }

    /**
     * Calling close again does nothing, and the parsed models are dropped.
     */
    override fun close() {
        if (closed) return
        closed = true
        selection = null
    }

    fun requirePreparedSelection(): PreparedElementSelection {
        checkLive()
        return checkNotNull(selection) { "element assets have not been prepared" }
    }

    /**
     * Returns Nothing, so call sites can use it in elvis and catch branches where a value is
     * expected.
     */
    private fun fail(
        requirement: ElementRequirement,
        reason: ElementAssetFailureReason,
    ): Nothing {
        throw ElementAssetPreparationException(requirement.annotationIndex, reason)
    }

    private fun checkLive() {
        check(!closed) { "element asset residency has been closed" }
    }

    companion object {
        fun createOrNull(
            plan: FramePlan,
            routePoints: List<RoutePoint>,
            references: ElementReferenceResolver?,
            source: AssetResolver,
        ): ResidentElementAssets? {
            val requirements = selectedElementRequirements(plan, routePoints)
            // With no selected elements, no holder is created, so element references are required
            // only when something is selected. If elements are selected and references is null,
            // requireNotNull throws IllegalArgumentException.
            if (requirements.isEmpty()) return null
            return ResidentElementAssets(
                requirements = requirements,
                references = requireNotNull(references) {
                    "SceneAssetEnvironment.elementReferences is required for selected elements"
                },
                source = source,
            )
        }
    }
}
