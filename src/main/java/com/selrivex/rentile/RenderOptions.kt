/*
 * Holds render settings, and construction rejects any output size outside the supported set.
 */
package com.selrivex.rentile

data class RenderOptions(
    val outputSizePx: Int = DEFAULT_OUTPUT_SIZE_PX,
) {
    init {
        // For example, RenderOptions(300) throws IllegalArgumentException here, while 256 and 512
        // pass.
        require(outputSizePx in SUPPORTED_OUTPUT_SIZES) {
            "outputSizePx must be one of ${SUPPORTED_OUTPUT_SIZES.sorted()}"
        }
    }

    companion object {
        const val DEFAULT_OUTPUT_SIZE_PX = 512
        val SUPPORTED_OUTPUT_SIZES = setOf(256, 512)
    }
}
