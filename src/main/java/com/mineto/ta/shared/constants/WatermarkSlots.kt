/*
 * Splits watermark slot numbers into ranges: bundled up to 3, text from 1_000_000 upward, and
 * neither check matches the slots in between.
 */
package com.mineto.ta.shared.constants

const val BUNDLED_WATERMARK_LAST_SLOT = 3
const val TEXT_WATERMARK_SLOT = 1_000_000
const val CUSTOM_WATERMARK_DIRECTORY_NAME = "custom_watermarks"
const val CUSTOM_WATERMARK_FILE_PREFIX = "watermark_slot_"
const val CUSTOM_WATERMARK_FILE_EXTENSION = "png"

fun isBundledWatermarkSlot(slot: Int): Boolean =
    slot <= BUNDLED_WATERMARK_LAST_SLOT

fun isTextWatermarkSlot(slot: Int): Boolean =
    slot >= TEXT_WATERMARK_SLOT

/**
 * For example, slot 5 gives "watermark_slot_5.png".
 */
fun customWatermarkFileName(slot: Int): String =
    "$CUSTOM_WATERMARK_FILE_PREFIX$slot.$CUSTOM_WATERMARK_FILE_EXTENSION"
