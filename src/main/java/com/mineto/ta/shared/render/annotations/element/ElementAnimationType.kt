/*
 * Names each element animation and the string that selects it in proto data.
 */
package com.mineto.ta.shared.render.annotations.element

enum class ElementAnimationType(val protoValue: String) {
    BOTTOM_REVEAL("bottom_reveal"),
    DROP("drop"),
    STAMP("stamp"),
    EMERGE("emerge"),
    FLIP_IN("flip_in"),
    FADE_IN("fade_in");

    companion object {
        fun fromProto(value: String?): ElementAnimationType {
            // The match is exact and case-sensitive, and null or unknown strings fall back to
            // DROP.
            return entries.firstOrNull { it.protoValue == value } ?: DROP
        }
    }
}
