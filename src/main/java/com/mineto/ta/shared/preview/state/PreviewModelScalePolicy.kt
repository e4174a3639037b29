/*
 * Lists the distinct model scale entries for a route and cleans up per-key scale multipliers. Both
 * share the key scheme of modelScaleKey, so stored multipliers can be matched against the keys of
 * the listed items.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.builder.getEffectiveModels
import com.mineto.ta.shared.constants.MagicNumbers
import com.obtarix.routemap.RoutePoint
import kotlin.math.abs

private const val DEFAULT_MODEL_SCALE_MULTIPLIER = 1.0
private const val MODEL_SCALE_EPSILON = 0.000001
private val MODEL_SCALE_MULTIPLIER_RANGE = MagicNumbers.MODEL_SCALE_MULTIPLIER_RANGE.doubles()

/**
 * A texture id takes precedence over a model id, so models sharing one texture share one key; the
 * result is null only when both ids are null.
 */
internal fun modelScaleKey(modelId: Long?, textureId: Long?): String? =
    when {
        textureId != null -> "texture-$textureId"
        modelId != null -> "model-$modelId"
        else -> null
    }

fun previewModelScaleItems(route: List<RoutePoint>): List<PreviewModelScaleItem> {
    val seen = linkedSetOf<String>()
    return route
        .flatMap { it.getEffectiveModels() }
        .mapNotNull { model ->
            val modelId = model.id.toLong()
            val textureId = model.texture_id?.toLong()
            val key = modelScaleKey(modelId, textureId) ?: return@mapNotNull null
            // The set's add returns false for a key seen before, so only the first model for each
            // key is kept, in route order.
            if (!seen.add(key)) return@mapNotNull null
            PreviewModelScaleItem(
                key = key,
                displayName = model.marker_name.ifBlank { "Model ${model.id}" },
                thumbnailUrl = model.marker_image,
            )
        }
}

fun normalizedModelScaleMultipliers(
    multipliers: Map<String, Double>,
    validKeys: Set<String>? = null,
): Map<String, Double> =
    buildMap {
        multipliers.forEach { (key, rawValue) ->
            if ((validKeys == null || key in validKeys) && rawValue.isFinite()) {
                // The first and last range entries serve as lower and upper bounds; coerceIn
                // throws if the first exceeds the last.
                val value = rawValue.coerceIn(
                    MODEL_SCALE_MULTIPLIER_RANGE.first(),
                    MODEL_SCALE_MULTIPLIER_RANGE.last(),
                )
                // Values at the default are dropped, leaving only real overrides: 1.0000005
                // differs by 5e-7, which is within the 1e-6 epsilon, so it is omitted.
                if (abs(value - DEFAULT_MODEL_SCALE_MULTIPLIER) > MODEL_SCALE_EPSILON) {
                    put(key, value)
                }
            }
        }
    }

fun normalizedPreviewModelScaleMultipliers(
    multipliers: Map<String, Double>,
    validKeys: Set<String>,
): Map<String, Double> =
    normalizedModelScaleMultipliers(multipliers, validKeys)
