/*
 * Pairs an effect with an id, so two equal effects with different ids are not equal.
 */
package com.mineto.ta.shared.preview.state

data class PreviewEffectEnvelope(
    val id: Long,
    val effect: PreviewEffect,
)
