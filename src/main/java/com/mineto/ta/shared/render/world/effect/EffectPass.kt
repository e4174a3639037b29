package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.jointMatrices
import com.mineto.ta.shared.render.world.gltf.loadGlb
import com.mineto.ta.shared.render.world.gltf.nodeWorldMatrices
import com.obtarix.routemap.ThreeDModel
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.sign

/** Capture a model's current animated pose: node world matrices plus per-skin
 *  joint matrices (null when the model has no skins). */
fun capturePose(model: Model): Pair<List<Mat4>, List<List<Mat4>>?> {
    val world = nodeWorldMatrices(model)
    val nodeWorlds = world.values.toList()
    // Null rather than an empty list when the model has no skins.
    val joints = if (model.skins.isEmpty()) null
    else model.skins.map { jointMatrices(model, it, world) }
    return nodeWorlds to joints
}

/**
 * The memo slot for a loop-phase pose sample, or `null` when the phase is not
 * an exact integer number of frames (don't memoize — fall back to full sampling).
 * See [EffectModelEntry.sampleLoop].
 */
internal fun loopPoseKey(step: Double, durationS: Double, fps: Int): Int? {
    if (durationS <= 0.0 || fps <= 0) return null
    val loopFrames = durationS * fps
    val loopFramesR = Math.rint(loopFrames)
    // The loop must span a whole number of frames (within 1e-6), or frame poses would not repeat
    // each loop.
    if (loopFramesR <= 0.0 || abs(loopFrames - loopFramesR) > 1e-6) return null
    // Kotlin's % keeps the dividend's sign, so a negative phase is shifted into [0, durationS).
    // Example: durationS 2, fps 30 gives 60 loop frames. Step 1.25 gives phase 0.5 and key 15.
    // Step -0.25 gives phase -0.5+2 = 1.5 and key 45.
    var phase = (step * durationS) % durationS
    if (phase != 0.0 && sign(phase) != sign(durationS)) phase += durationS
    val scaled = phase * fps
    val scaledR = Math.rint(scaled)
    if (abs(scaled - scaledR) > 1e-6) return null
    // A phase just below durationS can round up to loopFrames, and this wraps it to key 0.
    return (scaledR.toLong() % loopFramesR.toLong()).toInt()
}

/** The effect's model loaded from its first model file, with the optional
 *  `texture_url` bytes passed to the loader. */
suspend fun resolveEffectModel(resolver: AssetResolver, effect: ThreeDModel): Model? {
    val file = effect.model_files.firstOrNull() ?: return null
    val glb = resolver.resolve(file)
    val texture = effect.texture_url?.let { ref ->
        try {
            resolver.resolve(ref)
        } catch (e: CancellationException) { throw e } catch (_: Exception) {
            null  // a texture that fails to resolve is skipped
        }
    }
    return loadGlb(glb, texture)
}
