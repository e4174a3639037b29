/*
 * Creates the resident map and tooltip label passes and holds them until they are reset, released
 * or handed to a feature-products owner. Construction goes through createOwned: each non-null pass
 * is registered with a GlConstructionScope for release, the passes are assembled into an instance,
 * and only then is the scope committed. After that, release and transferToFeatureProducts are
 * exclusive end states. Reset is only allowed before either of them.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.annotations.label.PlaceLabelPass
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.compositor.CompositorFeatureProducts
import com.mineto.ta.shared.render.compositor.CompositorMapLabels
import com.mineto.ta.shared.render.overlay.labels.MapLabelPass
import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * Owns the resident map and tooltip label passes until they are released or
 * transferred to feature products.
 */
internal class ResidentLabelPasses private constructor(
    val mapLabels: CompositorMapLabels?,
    val tooltips: PlaceLabelPass?,
    private val mapLifecycle: Lifecycle?,
    private val tooltipLifecycle: Lifecycle?
) {
    /**
     * Lets createOwned and release handle real passes and test doubles the same way.
     */
    internal interface Lifecycle {
        fun reset()

        fun release()
    }

    /**
     * At most one of these flags becomes true, because each end-state method checks or returns on
     * both.
     */
    private var released = false
    private var transferred = false

    /**
     * Resets the map pass first, then the tooltip pass. It throws IllegalStateException once the
     * passes are released or transferred.
     */
    fun reset() {
        check(!released) { "resident label passes have been released" }
        check(!transferred) { "resident label passes have been transferred" }
        mapLifecycle?.reset()
        tooltipLifecycle?.reset()
    }

    fun release() {
        // Repeated calls do nothing. After a transfer this object releases nothing.
        if (released || transferred) return
        // The flag is set before cleanup, so a rethrown failure does not make a later call release
        // the passes again.
        released = true
        // Tooltip pass is released before the map pass; the first failure is rethrown afterwards.
        runBestEffortCleanup(
            listOfNotNull(
                tooltipLifecycle?.let { owned -> owned::release },
                mapLifecycle?.let { owned -> owned::release }
            )
        )?.let { throw it }
    }

    fun transferToFeatureProducts(
        createOwner: (CompositorMapLabels?, PlaceLabelPass?) -> CompositorFeatureProducts
    ): CompositorFeatureProducts {
        check(!released) { "resident label passes have been released" }
        check(!transferred) { "resident label passes have already been transferred" }
        // The transferred flag is set only after createOwner returns. If createOwner throws, this
        // object keeps ownership and release still works.
        return createOwner(mapLabels, tooltips).also { transferred = true }
    }

    companion object {
        fun create(labelAssets: ResidentLabelAssets): ResidentLabelPasses {
            // Member references defer each factory call until createOwned invokes it inside the
            // construction scope.
            return createProducts(
                createMap = labelAssets::createMapLabelPass,
                createTooltip = labelAssets::createPlaceLabelPass,
                placeFeatures = labelAssets::placeFeatures
            )
        }

        internal fun createProductsForTest(
            createMap: () -> MapLabelPass?,
            createTooltip: () -> PlaceLabelPass?,
            placeFeatures: () -> List<PlaceFeature> = { emptyList() }
        ): ResidentLabelPasses = createProducts(createMap, createTooltip, placeFeatures)

        private fun createProducts(
            createMap: () -> MapLabelPass?,
            createTooltip: () -> PlaceLabelPass?,
            placeFeatures: () -> List<PlaceFeature>
        ): ResidentLabelPasses {
            // The lambdas capture the concrete passes here, because createOwned only sees
            // Lifecycle. Assemble can then build CompositorMapLabels from them.
            var mapPass: MapLabelPass? = null
            var tooltipPass: PlaceLabelPass? = null
            return createOwned(
                createMap = {
                    createMap()?.also { mapPass = it }?.asLifecycle()
                },
                createTooltip = {
                    createTooltip()?.also { tooltipPass = it }?.asLifecycle()
                },
                assemble = { mapLifecycle, tooltipLifecycle ->
                    ResidentLabelPasses(
                        mapLabels = mapPass?.let { pass ->
                            CompositorMapLabels(pass, placeFeatures)
                        },
                        tooltips = tooltipPass,
                        mapLifecycle = mapLifecycle,
                        tooltipLifecycle = tooltipLifecycle
                    )
                }
            )
        }

        /**
         * Test instances expose no passes. afterCreate runs inside assemble, after both lifecycles
         * are owned and before commit.
         */
        internal fun createForTest(
            createMap: () -> Lifecycle?,
            createTooltip: () -> Lifecycle?,
            afterCreate: () -> Unit = {}
        ): ResidentLabelPasses {
            return createOwned(
                createMap = createMap,
                createTooltip = createTooltip,
                assemble = { mapLifecycle, tooltipLifecycle ->
                    afterCreate()
                    ResidentLabelPasses(
                        mapLabels = null,
                        tooltips = null,
                        mapLifecycle = mapLifecycle,
                        tooltipLifecycle = tooltipLifecycle
                    )
                }
            )
        }

        private fun createOwned(
            createMap: () -> Lifecycle?,
            createTooltip: () -> Lifecycle?,
            assemble: (Lifecycle?, Lifecycle?) -> ResidentLabelPasses
        ): ResidentLabelPasses {
            val construction = GlConstructionScope()
            return construction.protect {
                // The map pass is created and owned before the tooltip factory runs.
                val map = createMap()?.also { construction.own(it::release) }
                val tooltip = createTooltip()?.also { construction.own(it::release) }
                // The scope is committed only after assemble returns.
                assemble(map, tooltip).also { construction.commit() }
            }
        }

        /**
         * Forwards both calls to the wrapped pass.
         */
        private fun MapLabelPass.asLifecycle(): Lifecycle {
            return object : Lifecycle {
                override fun reset() = this@asLifecycle.reset()

                override fun release() = this@asLifecycle.release()
            }
        }

        private fun PlaceLabelPass.asLifecycle(): Lifecycle {
            return object : Lifecycle {
                override fun reset() = this@asLifecycle.reset()

                override fun release() = this@asLifecycle.release()
            }
        }
    }
}
