/*
 * Builds the key that dedupes effect models and compares effects; null gives null.
 */
package com.mineto.ta.shared.render.world.effect

import com.obtarix.routemap.ThreeDModel

internal fun effectKey(effect: ThreeDModel?): EffectKey? =
    effect?.let { EffectKey(it.id, it.type, it.texture_id, it.model_files) }
