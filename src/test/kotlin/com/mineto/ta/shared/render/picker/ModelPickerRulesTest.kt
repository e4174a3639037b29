/*
 * Checks the picker's rules without rendering: the layout of the scene plan built for a model, and
 * how the live plan rewrites unrendered frames on drag and model selection. It also covers the
 * generation gate, which previous models stay resident, scale multipliers, and how a failing
 * session close is reported. The live plan is driven as a session would drive it. prepareNextFrame
 * gives the next index to render, or null when none is left, and markRendered confirms that index
 * before later frames are rewritten.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.Vector3
import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.RenderSession
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.ThreeDModel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class ModelPickerRulesTest {
    /**
     * Models differ by id, file and optional texture id. A second model with id 1 but another file
     * counts as a collision in the candidate closure.
     */
    private fun model(id: Int, file: String = "m$id.glb", texture: Int? = null) =
        ThreeDModel(id = id, type = ModelType.MODEL_TYPE_LAND, texture_id = texture, model_files = listOf(file))

    private val a = model(1)
    private val b = model(2)

    /**
     * a is the shown model, a and b are both resident candidates, and horizon sets how many frames
     * are presented.
     */
    private fun plan(horizon: Int = 10) =
        buildModelPickerScenePlan(a, 64, 48, horizonFrames = horizon, residentCandidates = listOf(a, b))

    @Test
    fun scenePlacesPreRollPresentedFramesReserveAndOneCarrierPerCandidate() {
        val scene = plan()
        val states = scene.mutablePlan.framePlan.states
        // Pre-roll 0, presented 1..10, reserve 11, carriers 12 and 13.
        assertEquals(14, states.size)
        assertEquals(11, scene.mutablePlan.transitionReserveFrameIndex)
        // The carrier frames hold one candidate each, in candidate order; every other frame holds
        // only a, with rigid convoy placement and a camera.
        assertEquals(listOf(listOf(a), listOf(b)), states.takeLast(2).map { it.models })
        assertTrue(states.dropLast(2).all { it.models == listOf(a) && it.rigidConvoyPlacement && it.camera != null })
        val start = scene.config.route_points.first()
        // The route starts at an origin carrying the model and ends at a destination.
        assertTrue(start.is_origin && start.model == a && scene.config.route_points.last().is_destination)
        val animation = checkNotNull(scene.config.animation_state)
        // The flag is transparent, and both style and map id come from the picker's fixed
        // envelope.
        assertEquals(Flag.Style.TRANSPARENT, animation.flag?.style)
        assertEquals(MODEL_PICKER_SCENE_ENVELOPE.styleUrl, scene.config.style)
        assertEquals(MODEL_PICKER_SCENE_ENVELOPE.mapId, animation.selected_map_id)

        // The first vehicle must be the model, which must be a candidate; candidates are distinct and at most two.
        assertFailsWith<IllegalArgumentException> { buildModelPickerScenePlan(a, 64, 48, vehicleModels = listOf(b)) }
        assertFailsWith<IllegalArgumentException> { buildModelPickerScenePlan(a, 64, 48, residentCandidates = listOf(b)) }
        assertFailsWith<IllegalArgumentException> { buildModelPickerScenePlan(a, 64, 48, residentCandidates = listOf(a, model(1))) }
        assertFailsWith<IllegalArgumentException> { buildModelPickerScenePlan(a, 64, 48, residentCandidates = listOf(a, b, model(3))) }
    }

    @Test
    fun dragAndSelectionRewriteOnlyTheFramesNotYetRendered() {
        val live = plan(horizon = 5).mutablePlan
        // The pre-roll frame 0 is never handed out; the first frame to render is 1.
        assertEquals(1, live.prepareNextFrame())
        live.markRendered(1)
        // A 540 px drag over a 1080 px span asks for 540 / 1080 × 360 = 180°.
        live.queueDrag(540f, 1080f)
        assertEquals(180f, live.requestedYaw)
        // Frame 1 was rendered before the drag and keeps −90°. Frame 2 is the first unrendered
        // frame and is rewritten to 90°, which is 180° further on.
        assertEquals(2, live.prepareNextFrame())
        assertEquals(Vector3.withY(-90f), live.stateAt(1).rotation)
        assertEquals(Vector3.withY(90f), live.stateAt(2).rotation)
        // Marking frame 3 rendered before it was prepared throws IllegalArgumentException.
        assertFailsWith<IllegalArgumentException> { live.markRendered(3) }
        live.markRendered(2)

        // A swap clears the next frame and shows the new model one frame later, through the reserve.
        assertTrue(live.queueModelSelection(b))
        // The next index jumps from 2 to 4, past the cleared frame 3, and b appears at frame 5.
        assertEquals(4, live.prepareNextFrame())
        assertSame(FrameState.Clear, live.stateAt(3))
        assertEquals(listOf(b), live.stateAt(5).models)
        live.markRendered(4)
        // model(3) is not a resident candidate, so the selection is refused with false.
        assertFalse(live.queueModelSelection(model(3)))
        // Reselecting the shown model costs no frame.
        assertTrue(live.queueModelSelection(model(2)))
        assertEquals(5, live.prepareNextFrame())
        live.markRendered(5)
        // With horizon 5, nothing is left after frame 5 once the swap has used the reserve, so the
        // plan returns null.
        assertEquals(null, live.prepareNextFrame())

        // A swap starting on the last nominal frame lands on the reserve; none fits after it.
        val late = plan(horizon = 2).mutablePlan
        late.markRendered(late.prepareNextFrame()!!)
        late.queueModelSelection(b)
        // The reserve index is horizon + 1 = 3, so that is the frame handed out after the late
        // swap.
        assertEquals(3, late.prepareNextFrame())
        // Yaw wraps around the circle, so −30 becomes 330.
        assertEquals(normalizeModelPickerYaw(-30f), 330f)

        // A swap before the first frame clears the anchor; a later drag still turns from its point.
        val early = plan(horizon = 5).mutablePlan
        // The swap is queued before any frame is prepared; the first prepared frame is then
        // rendered, and the drag is queued after it.
        early.queueModelSelection(b)
        early.markRendered(early.prepareNextFrame()!!)
        early.queueDrag(540f, 1080f)
        // The next frame is 3 and carries 90°, the same turn that the 540/1080 drag produced in
        // the live plan above.
        assertEquals(3, early.prepareNextFrame())
        assertEquals(Vector3.withY(90f), early.stateAt(3).rotation)
    }

    @Test
    fun generationsSessionSharingAndCloseFailures() {
        val gate = ModelPickerGenerationGate()
        // Each call to next() starts a new generation, and only the latest one is current.
        val first = gate.next()
        val second = gate.next()
        assertFalse(gate.isCurrent(first))
        assertTrue(gate.isCurrent(second))

        // A previous model stays resident unless it would collide in the vehicle pool or differs in file count.
        assertEquals(listOf(a, b), ModelPickerCandidateClosure.rolling(a, b).models)
        assertEquals(listOf(a), ModelPickerCandidateClosure.rolling(a, model(1, file = "other.glb")).models)
        assertEquals(listOf(a), ModelPickerCandidateClosure.rolling(a, b.copy(model_files = listOf("x", "y"))).models)
        // A multiplier of 0.5 is keyed by the texture id as texture-7, while 1.0005 is close
        // enough to 1 to produce no entry.
        assertEquals(mapOf("texture-7" to 0.5), modelPickerScaleMultipliers(model(1, texture = 7), 0.5))
        assertEquals(emptyMap(), modelPickerScaleMultipliers(a, 1.0005))

        // A failed close is reported, and suppressed onto the block's own failure.
        val reported = mutableListOf<Throwable>()
        val closeFailure = IllegalStateException("close")
        // Wraps a session whose close always throws, together with a reporter that records every
        // close failure it is given.
        val session = CloseObservedModelPickerSession(
            object : RenderSession {
                override suspend fun prepare(range: FrameRange) = Unit
                override suspend fun render(frameIndex: Int, presentationTimeNanos: Long?): RenderOutput? = null
                override suspend fun advance(pastFrameIndex: Int) = Unit
                override suspend fun close() = throw closeFailure
            },
            reported::add,
        )
        // The block's own exception is the one that escapes. The close failure is reported once
        // and also attached to it as suppressed.
        val blockFailure = assertFailsWith<IllegalArgumentException> {
            runBlocking { session.withModelPickerLifetime { throw IllegalArgumentException("block") } }
        }
        assertEquals(listOf("close"), reported.map { it.message })
        assertEquals(listOf("close"), blockFailure.suppressed.map { it.message })
    }
}
