package com.mineto.ta.shared.plan

/**
 * One named animation at a given step, applied to the model at [modelOffset].
 */
data class ModelAnimation(
    val animationStep: Float,
    val animationName: AnimationName,
    val modelOffset: Int = 0
) {
    companion object {
        /** One animation per name, all at [step], with model offsets counting up from [offset]. */
        fun get(animations: Array<AnimationName>, step: Float, offset: Int = 0): List<ModelAnimation> {
            // Example: two names, step 0.5, offset 2 give offsets 2 and 3, both at step 0.5.
            return animations.mapIndexed { stepIndex, animationName ->
                ModelAnimation(animationStep = step, animationName = animationName, modelOffset = offset + stepIndex)
            }
        }
    }
}
