/*
 * Model picker helpers: a monotonic clock, yaw normalization into a Y rotation, and identity keys
 * that decide whether two models may reuse one render session or scale multiplier. It also holds a
 * wrapper that closes a render session once its block finishes.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.plan.Vector3
import com.mineto.ta.shared.render.session.RenderSession
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.ThreeDModel
import kotlin.time.TimeSource
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private val MODEL_PICKER_MONOTONIC_ORIGIN = TimeSource.Monotonic.markNow()

/**
 * The clock is monotonic, so wall-clock changes never move it backwards.
 */
internal fun modelPickerNowNanos(): Long =
    MODEL_PICKER_MONOTONIC_ORIGIN.elapsedNow().inWholeNanoseconds

/**
 * Maps any finite yaw into [0, 360), so -30 gives 330 and 370 gives 10.
 */
internal fun normalizeModelPickerYaw(yaw: Float): Float = ((yaw % 360f) + 360f) % 360f

/**
 * The Y angle is offset by -90 degrees, so target yaw 0 yields -90 and yaw 450 yields 0.
 */
internal fun modelPickerRotation(targetYaw: Float): Vector3 =
    Vector3.withY(normalizeModelPickerYaw(targetYaw) - 90f)

/** Resource identity preserves texture ownership instead of trusting model/type alone. */
internal fun ThreeDModel.modelPickerResourceIdentity(): ModelPickerModelResourceIdentity =
    ModelPickerModelResourceIdentity(
        modelId = id,
        type = type,
        modelFiles = model_files.toList(),
        textureId = texture_id,
        textureUrl = texture_url,
    )

internal fun ThreeDModel.canShareModelPickerSessionWith(other: ThreeDModel): Boolean {
    // Models with different counts of model files never share a session.
    if (model_files.size != other.model_files.size) return false

    return modelPickerResourceIdentity() == other.modelPickerResourceIdentity() ||
        modelPickerVehiclePoolIdentity() != other.modelPickerVehiclePoolIdentity()
}

/**
 * Models that share texture 7 share the key "texture-7"; a model with no texture falls back to its
 * model id.
 */
internal fun ThreeDModel.modelPickerScaleMultiplierKey(): String =
    texture_id?.let { "texture-$it" } ?: "model-$id"

private fun ThreeDModel.modelPickerVehiclePoolIdentity(): ModelPickerVehiclePoolIdentity =
    ModelPickerVehiclePoolIdentity(id = id, type = type, textureId = texture_id)

private data class ModelPickerVehiclePoolIdentity(
    val id: Int,
    val type: ModelType,
    val textureId: Int?,
)

internal suspend fun <T> RenderSession.withModelPickerLifetime(
    block: suspend (RenderSession) -> T,
): T {
    // A failure from close() is attached to this failure instead of replacing it.
    var primaryFailure: Throwable? = null
    try {
        return block(this)
    } catch (failure: Throwable) {
        primaryFailure = failure
        throw failure
    } finally {
        try {
            // NonCancellable lets close() suspend and finish even when the caller's coroutine was
            // cancelled.
            withContext(NonCancellable) { close() }
        } catch (closeFailure: Throwable) {
            // With no earlier failure, the close failure propagates.
            val primary = primaryFailure ?: throw closeFailure
            primary.addSuppressed(closeFailure)
        }
    }
}
