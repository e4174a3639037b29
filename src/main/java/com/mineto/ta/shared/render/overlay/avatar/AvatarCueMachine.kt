/*
 * Moves avatar state forward once per rendered frame from the route distance reached. advance
 * consumes cues in list order as their thresholds pass. A cue with a model applies at once, while
 * any other cue scales the current avatar down, swaps in its look and scales it back up. Look and
 * scale state live in two slots selected by current, which the renderer reads through slotLook and
 * slotFraction. Between frames, the renderer can move or reset those slots with onSlotSwap,
 * onClear and recordPop.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.obtarix.routemap.AvatarAnimationType
import com.obtarix.routemap.AvatarFrameStyle
import kotlin.math.min

internal class AvatarCueMachine(
    cues: List<AvatarCue>,
    fps: Int,
    totalRouteKm: Double,
) {
    private val cues: List<AvatarCue> = cues.toList()
    private val fps: Int = fps.coerceAtLeast(1)
    private val totalRouteKm: Double = totalRouteKm.coerceAtLeast(0.0)

    // Per-frame progress of a scale transition.
    private val fadeStep = 1000.0 / (this.fps * 266.6666666666667)

    /**
     * next indexes the first unconsumed cue and only grows until reset.
     */
    private var next = 0
    private var step = 0.0
    private var pending: AvatarCue? = null
    /**
     * lastLook stops an identical look from being reapplied, and swapping or clearing drops it so
     * the next cue refills the slot.
     */
    private var lastLook: AvatarLook? = null
    private var animationFrames = 0

    var phase = Phase.NONE
        private set
    var current = 0
        private set
    var animationType: AvatarAnimationType = AvatarAnimationType.AVATAR_ANIMATION_NONE
        private set
    var animFrameNow = 0
        private set

    private val slotLooks = MutableList<AvatarLook?>(2) { null }
    private val slotFractions = MutableList(2) { 1.0 }

    fun slotLook(slot: Int): AvatarLook? = slotLooks[checkedSlot(slot)]

    fun slotFraction(slot: Int): Double = slotFractions[checkedSlot(slot)]

    fun reset() {
        next = 0
        step = 0.0
        pending = null
        lastLook = null
        animationFrames = 0
        phase = Phase.NONE
        current = 0
        animationType = AvatarAnimationType.AVATAR_ANIMATION_NONE
        animFrameNow = 0
        repeat(2) { slot ->
            slotLooks[slot] = null
            slotFractions[slot] = 1.0
        }
    }

    /**
     * The newly current slot and lastLook are cleared, so the next cue is written even if it
     * matches the previous look, and the other slot keeps its look.
     */
    fun onSlotSwap(newCurrent: Int) {
        checkedSlot(newCurrent)
        current = newCurrent
        slotLooks[newCurrent] = null
        slotFractions[newCurrent] = 1.0
        lastLook = null
    }

    fun onClear() {
        current = 0
        lastLook = null
        repeat(2) { slot ->
            slotLooks[slot] = null
            slotFractions[slot] = 1.0
        }
    }

    fun recordPop(slot: Int, isEntering: Boolean, animationStep: Double) {
        slotFractions[checkedSlot(slot)] = avatarPopFraction(animationStep, isEntering)
    }

    /**
     * A null distance consumes no cues but still advances a running transition and the frame
     * counter.
     */
    fun advance(distanceKm: Double?) {
        if (distanceKm != null) {
            while (next < cues.size) {
                val cue = cues[next]
                // Cues beyond the route end are clamped to the route length, so they still fire at
                // the end: a 12.3 km cue on a 12.0 km route fires at 12.0 km minus the epsilon.
                val threshold = if (totalRouteKm > 0.0) {
                    min(cue.distanceKm, totalRouteKm)
                } else {
                    cue.distanceKm
                }
                // A cue not yet reached stops the loop, so every later cue waits behind it.
                if (distanceKm < threshold - AVATAR_CUE_EPSILON_KM) break
                if (cue.hasModel) {
                    // A model cue that interrupts a scale-down drops the pending cue and restores
                    // full scale before applying itself.
                    if (phase == Phase.SCALE_DOWN) {
                        pending = null
                        step = 0.0
                        phase = Phase.NONE
                        slotFractions[current] = 1.0
                    }
                    applyCue(cue)
                } else {
                    // When several non-model cues pass in one call, each overwrites pending and
                    // restarts the step, so only the last one is shown.
                    pending = cue
                    step = 0.0
                    phase = Phase.SCALE_DOWN
                }
                next += 1
            }
        }
        handleTransition()
        animFrameNow = animationFrames
        // animFrameNow is published before the increment, so the first visible frame reads 0.
        if (slotLooks[current] != null) animationFrames += 1
    }

    private fun applyCue(cue: AvatarCue?) {
        animationType = cue?.animationType ?: AvatarAnimationType.AVATAR_ANIMATION_NONE
        val look = if (cue == null) {
            AvatarLook(emptyList(), AvatarFrameStyle.AVATAR_FRAME_CIRCLE, -1)
        } else {
            AvatarLook(cue.uris, cue.frameStyle, cue.borderArgb)
        }
        if (look == lastLook) return
        lastLook = look
        // An empty URI list stores null and hides the slot, while lastLook still records that
        // look.
        slotLooks[current] = look.takeIf { it.uris.isNotEmpty() }
        slotFractions[current] = 1.0
    }

    private fun handleTransition() {
        if (phase == Phase.NONE) return
        step = min(1.0, step + fadeStep)
        // The tolerance lets accumulated floating error still end the phase.
        val done = step >= 1.0 - 1e-9
        if (done) step = 1.0
        when (phase) {
            Phase.SCALE_DOWN -> {
                slotFractions[current] = avatarPopFraction(step, isEntering = false)
                if (done) {
                    applyCue(pending)
                    // The new look starts at 0 so the scale-up grows it from nothing.
                    slotFractions[current] = 0.0
                    step = 0.0
                    phase = Phase.SCALE_UP
                }
            }
            Phase.SCALE_UP -> {
                slotFractions[current] = avatarPopFraction(step, isEntering = true)
                if (done) {
                    pending = null
                    step = 0.0
                    phase = Phase.NONE
                }
            }
            Phase.NONE -> Unit
        }
    }

    private fun checkedSlot(slot: Int): Int {
        require(slot in 0..1) { "avatar slot must be 0 or 1" }
        return slot
    }

    enum class Phase {
        NONE,
        SCALE_DOWN,
        SCALE_UP,
    }
}
