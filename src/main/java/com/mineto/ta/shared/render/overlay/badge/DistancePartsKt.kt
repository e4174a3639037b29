/*
 * Splits a distance label at its last space into number and unit parts, adding all-8 strings as
 * long as the number.
 */
@file:JvmName("DistancePartsKt")

package com.mineto.ta.shared.render.overlay.badge

internal fun parseDistanceParts(text: String): DistanceParts {
    val split = text.lastIndexOf(' ')
    // No space, or only a leading one, keeps the whole text as number with an empty unit.
    val number = if (split > 0) text.substring(0, split).trim() else text
    val unit = if (split > 0) text.substring(split + 1).trim() else ""
    val upper = unit.uppercase()
    val stableNumber = "8".repeat(number.length)
    val stableUpper = if (upper.isEmpty()) stableNumber else "$stableNumber $upper"
    return DistanceParts(
        number = number,
        unitUpper = upper,
        unitLower = unit.lowercase(),
        stableNumber = stableNumber,
        stableFullUpper = stableUpper,
    )
}
