/*
 * Holds a distance label's number and unit parts; numberTokens turns each non-digit character of
 * number into "0".
 */
package com.mineto.ta.shared.render.overlay.badge

internal class DistanceParts(
    val number: String,
    val unitUpper: String,
    val unitLower: String,
    val stableNumber: String,
    val stableFullUpper: String,
) {
    val numberTokens: List<String> = number.map { ch -> if (ch.isDigit()) ch.toString() else "0" }
}
