/*
 * Maps each compositor pass and projection to a PassState holding depth, blend, culling,
 * front-face and polygon-offset settings. get first picks the front face, then an exhaustive when
 * over every pass calls createState with positional flags in the order depth test, depth func,
 * depth mask, blend, cull face. The object keeps no mutable state, and each call builds a new
 * PassState.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.DepthFunc
import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.GlState
import com.mineto.ta.shared.render.gl.PolygonOffset

internal object CompositorPassStates {
    private val noOffset = PolygonOffset.NONE
    /**
     * Negative polygon offsets bias depth toward the viewer, so trail geometry lying on the
     * surface wins the depth test. Shadow apply and globe markers reuse this offset.
     */
    private val trailOffset = PolygonOffset(-1f, -1f)
    /**
     * This is twice the trail offset, so on Mercator the markers sit in front of the ribbon drawn
     * at -1.
     */
    private val mercatorMarkerOffset = PolygonOffset(-2f, -2f)

    fun get(
        pass: CompositorPass,
        projection: CompositorProjection
    ): PassState {
        // Only vehicle and effect passes take a projection-dependent winding from modelFrontFace.
        // Every other pass uses CCW.
        val frontFace = if (pass == CompositorPass.VEHICLE ||
            pass == CompositorPass.VEHICLE_BLEND ||
            pass == CompositorPass.EFFECTS_OPAQUE ||
            pass == CompositorPass.EFFECTS_TRANSLUCENT
        ) {
            modelFrontFace(projection)
        } else {
            FrontFace.CCW
        }
        return when (pass) {
            // Depth test is off, but the depth mask stays on because a GL depth clear only writes
            // while the mask is enabled.
            CompositorPass.CLEAR -> createState(frontFace, false, null, true, false)
            CompositorPass.MERCATOR_GRADIENT -> createState(
                frontFace,
                false,
                null,
                false,
                false
            )

            // The ribbon is depth-tested and blended but writes no depth, so later passes are not
            // hidden behind it.
            CompositorPass.TRAIL_RIBBON -> createState(
                frontFace,
                true,
                trailDepthFunc(projection),
                false,
                true,
                polygonOffset = trailOffset
            )

            CompositorPass.GLOBE_SKY -> createState(frontFace, false, null, false, false)
            CompositorPass.GLOBE_STARS -> createState(frontFace, false, null, false, true)
            // The trailing true is cullFace, so only the atmosphere and the globe surface enable
            // culling.
            CompositorPass.GLOBE_ATMOSPHERE -> createState(
                frontFace,
                false,
                null,
                false,
                true,
                true
            )

            CompositorPass.PLANE_SURFACE -> createState(frontFace, true, DepthFunc.LESS, true, false)
            CompositorPass.GLOBE_SURFACE -> createState(
                frontFace, true, DepthFunc.LESS, true, false, true
            )

            // Fill and border use LESS_EQUAL without writing depth, so they pass where they sit at
            // the same depth the surface already wrote.
            CompositorPass.COUNTRY_HIGHLIGHT_FILL -> createState(
                frontFace, true, DepthFunc.LESS_EQUAL, false, true
            )

            CompositorPass.COUNTRY_HIGHLIGHT_EXTRUSION -> createState(
                frontFace, true, DepthFunc.LESS, true, true
            )

            CompositorPass.COUNTRY_HIGHLIGHT_BORDER -> createState(
                frontFace, true, DepthFunc.LESS_EQUAL, false, true
            )

            CompositorPass.EFFECTS_OPAQUE -> createState(frontFace, true, DepthFunc.LESS, true, true)
            CompositorPass.EFFECTS_TRANSLUCENT -> createState(
                frontFace, true, DepthFunc.LESS, false, true
            )

            CompositorPass.MAP_LABELS -> createState(frontFace, false, null, false, true)
            // Markers share the trail depth function. Mercator picks the larger offset so markers
            // draw over the ribbon.
            CompositorPass.TRAIL_MARKERS -> createState(
                frontFace,
                true,
                trailDepthFunc(projection),
                false,
                true,
                polygonOffset = if (projection == CompositorProjection.MERCATOR) {
                    mercatorMarkerOffset
                } else {
                    trailOffset
                }
            )

            CompositorPass.AVATARS -> createState(frontFace, true, DepthFunc.LESS, false, true)
            CompositorPass.VEHICLE -> createState(frontFace, true, DepthFunc.LESS, true, false)
            CompositorPass.VEHICLE_BLEND -> createState(frontFace, true, DepthFunc.LESS, false, true)
            // The shadow depth pass writes depth unblended. SHADOW_APPLY then tests LESS_EQUAL
            // with the trail offset to blend onto those surfaces.
            CompositorPass.SHADOW_DEPTH -> createState(frontFace, true, DepthFunc.LESS, true, false)
            CompositorPass.SHADOW_APPLY -> createState(
                frontFace, true, DepthFunc.LESS_EQUAL, false, true, polygonOffset = trailOffset
            )

            CompositorPass.ELEMENT_ANNOTATION -> createState(frontFace, true, DepthFunc.LESS, true, true)
            // Screen-space overlays skip depth entirely and only blend.
            CompositorPass.PLACE_LABEL_TOOLTIP,
            CompositorPass.ANNOTATION_BILLBOARD,
            CompositorPass.CORE_OVERLAY -> createState(frontFace, false, null, false, true)
        }
    }

    /**
     * On the flat map, trails always pass the depth test. On the globe, LESS_EQUAL lets surface
     * depth hide trail segments behind the planet.
     */
    private fun trailDepthFunc(projection: CompositorProjection): DepthFunc = when (projection) {
        CompositorProjection.MERCATOR -> DepthFunc.ALWAYS
        CompositorProjection.GLOBE -> DepthFunc.LESS_EQUAL
    }

    /**
     * depthFunc is null whenever depth test is off. Culling defaults off and the offset defaults
     * to none.
     */
    private fun createState(
        frontFace: FrontFace,
        depthTest: Boolean,
        depthFunc: DepthFunc?,
        depthMask: Boolean,
        blend: Boolean,
        cullFace: Boolean = false,
        polygonOffset: PolygonOffset = noOffset
    ): PassState = PassState(
        GlState(
            depthTest = depthTest,
            depthFunc = depthFunc,
            depthMask = depthMask,
            blend = blend
        ),
        cullFace = cullFace,
        frontFace = frontFace,
        polygonOffset = polygonOffset
    )
}
