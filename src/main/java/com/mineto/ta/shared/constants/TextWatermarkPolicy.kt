/*
 * Picks the slot that a text watermark is stored under, starting at TEXT_WATERMARK_SLOT and moving
 * up by one when a changed watermark replaces an earlier one.
 */
package com.mineto.ta.shared.constants

const val TEXT_WATERMARK_STATE_VERSION = 2

const val TEXT_WATERMARK_DEFAULT_TEXT = "My journey"

fun nextTextWatermarkSlot(
    currentSlot: Int,
    currentFileExists: Boolean,
    dirty: Boolean,
): Int {
    // Slots below the text range fall back to TEXT_WATERMARK_SLOT.
    val normalizedSlot = currentSlot.takeIf(::isTextWatermarkSlot) ?: TEXT_WATERMARK_SLOT
    if (!dirty) return normalizedSlot

    val hasPreviousResolution = currentFileExists || normalizedSlot > TEXT_WATERMARK_SLOT
    check(!hasPreviousResolution || normalizedSlot < Int.MAX_VALUE) {
        "Text watermark slot range exhausted"
    }
    // For example, dirty at 1_000_000 with an existing file gives 1_000_001, and dirty at
    // 1_000_000 with no file stays at 1_000_000.
    return if (hasPreviousResolution) normalizedSlot + 1 else TEXT_WATERMARK_SLOT
}
