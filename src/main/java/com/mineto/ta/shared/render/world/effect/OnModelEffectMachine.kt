package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.render.world.vehicle.easeInOutCubic
import com.obtarix.routemap.ThreeDModel

/**
 * The per-model effect swap state machine: no parsing, no GPU, no render
 * deps — pure frame-index arithmetic. Scales the on-model effect in and out
 * as the active effect changes.
 */
class OnModelEffectMachine(
    effects: List<ThreeDModel?>,
    fps: Int,
) {
    /**
     * A copy, so later changes to the caller's list have no effect.
     */
    private val effects: List<ThreeDModel?> = effects.toList()
    private val fps = maxOf(1, fps)
    /**
     * At least one frame, so a tiny ramp or fps never divides by zero in [scaleFraction].
     */
    private val rampFrames: Int = maxOf(
        1,
        (EFFECT_SWAP_RAMP_MS * this.fps / 1000.0).toInt(),
    )

    /** Which effect-swap phase this model is in. */
    enum class Phase { HIDDEN, SCALE_IN, SHOWN, SCALE_OUT }

    private var phase = Phase.HIDDEN
    private var ramp = 0   // frames elapsed within the current scale phase

    val currentPhase: Phase
        get() = phase

    /** The effect currently on the model (scaling in/out or shown); null
     *  when hidden. */
    var effect: ThreeDModel? = null
        private set

    /** The effect [advance] wants on the model; null when none. */
    private var target: ThreeDModel? = null

    /** Frame the shown/swapping-in effect started its walk, or null while hidden. */
    private var shownSince: Int? = null

    /** Animation step of the shown effect: time since [shownSince] at 1/fps per
     *  frame, as a fraction of [durationS]. 0 while hidden or when [durationS]
     *  is not positive. */
    fun animStep(frameIndex: Int, durationS: Double): Double {
        val since = shownSince ?: return 0.0
        if (durationS <= 0.0) return 0.0
        // Example: frame 90, shownSince 30, fps 30, durationS 4 gives 0.5. Nothing bounds the
        // value to 1.
        return (frameIndex - since).toDouble() / fps / durationS
    }

    /** Wipe all machine state back to the hidden default. [advance] restarts
     *  the swap cleanly from here. */
    fun reset() {
        phase = Phase.HIDDEN
        ramp = 0
        effect = null
        target = null
        shownSince = null
    }

    /** Scale fraction = eased progress on the current transition ramp; 1 once
     *  shown, 0 once hidden. */
    val scaleFraction: Double
        get() = when (phase) {
            Phase.SHOWN -> 1.0
            Phase.HIDDEN -> 0.0
            Phase.SCALE_IN, Phase.SCALE_OUT -> {
                // ramp counts up in both phases, and scale-out mirrors the eased value.
                val p = easeInOutCubic((ramp.toDouble() / rampFrames).coerceIn(0.0, 1.0))
                if (phase == Phase.SCALE_IN) p else 1 - p
            }
        }

    /** Advance the machine one frame. Decides the wanted effect for this
     *  frame and steps the phase toward it. */
    fun advance(frameIndex: Int, state: FrameState) {
        // A clear frame drops everything, so the next effect scales in from zero.
        if (state.isClear) {
            reset()
            return
        }
        val activeEffect = activeEffect(effects, state.pathIndex)
        // A hold keeps the previous target.
        if (activeEffect !is ActiveEffect.Hold) {
            target = if (activeEffect is ActiveEffect.Present && isOnModelEffect(activeEffect)) {
                activeEffect.effect
            } else {
                null
            }
        }

        // Model animations can keep a new effect from starting.
        val blocked = entryBlocked(state.modelAnimations)

        // Reverse or start a ramp when the wanted effect differs from the shown one.
        val targetKey = effectKey(target)
        val currentKey = effectKey(effect)
        if ((phase == Phase.SCALE_IN || phase == Phase.SHOWN) && targetKey != currentKey) {
            // This reverses a scale-in mid-ramp. The eased curve is symmetric, so mirroring ramp
            // keeps the current scale. From SHOWN, ramp 0 starts the scale-out at full size.
            ramp = if (phase == Phase.SCALE_IN) rampFrames - ramp else 0
            phase = Phase.SCALE_OUT
        } else if (phase == Phase.SCALE_OUT && effect != null && targetKey == currentKey) {
            ramp = rampFrames - ramp
            phase = Phase.SCALE_IN
        } else if (phase == Phase.HIDDEN && target != null && !blocked) {
            beginScaleIn(frameIndex)
        }

        when (phase) {
            Phase.SHOWN, Phase.HIDDEN -> Unit
            Phase.SCALE_IN -> {
                // This also runs on the frame beginScaleIn was called, so that frame already shows
                // 1/rampFrames.
                ramp += 1
                if (ramp >= rampFrames) {
                    ramp = rampFrames
                    phase = Phase.SHOWN
                }
            }
            Phase.SCALE_OUT -> {
                ramp += 1
                if (ramp >= rampFrames) {
                    ramp = rampFrames
                    if (target != null && !blocked) {
                        // This chains straight into the new target, which shows scale 0 this frame
                        // and starts ramping next frame.
                        beginScaleIn(frameIndex)
                    } else {
                        // No target, or blocked: hide. Each later advance retries from HIDDEN.
                        phase = Phase.HIDDEN
                        ramp = 0
                        effect = null
                        shownSince = null
                    }
                }
            }
        }
    }

    private fun beginScaleIn(frameIndex: Int) {
        effect = target
        shownSince = frameIndex
        ramp = 0
        phase = Phase.SCALE_IN
    }
}
