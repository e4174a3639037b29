package com.mineto.ta.shared.render.compositor

/**
 * Which multisample technique to apply and how many samples were actually
 * granted.
 *
 * [grantedSamples] is the requested sample count clamped to the device maximum;
 * it is 0 exactly when [MsaaStrategy.SINGLE_SAMPLE] was chosen.
 */
data class MsaaDecision(val strategy: MsaaStrategy, val grantedSamples: Int)
