package com.mineto.ta.shared.render.world.gltf

/**
 * Decoded glTF image — RGBA8 pixels + declared dimensions.
 *
 * The constructor verifies that [rgba] holds exactly `width * height * 4` bytes.
 * @property width  Image width in pixels.
 * @property height Image height in pixels.
 */
class DecodedImage(
    val width: Int,
    val height: Int,
    val rgba: ByteArray,
) {
    /**
     * Four bytes per pixel, so a 2x3 image needs exactly 24 bytes; any other length throws
     * IllegalArgumentException.
     */
    init {
        require(rgba.size == width * height * 4) {
            "DecodedImage expects ${width * height * 4} RGBA bytes for ${width}x${height}, got ${rgba.size}"
        }
    }

    override fun toString(): String = "DecodedImage(${width}x${height})"
}
