/*
 * Describes one composed annotation raster by key, last frame and size. Construction calls
 * rgbaByteSize, discarding the result, so its checks run early; residentByteSize sums two rasters'
 * bytes.
 */
package com.mineto.ta.shared.render.annotations.photo

/** Identity and size of one composed RGBA video annotation raster. */
data class VideoAnnotationProductRequirement(
    val key: PreparedVideoRasterKey,
    val lastFrame: Int,
    val width: Int,
    val height: Int,
) {
    init {
        require(lastFrame >= 0) { "video product last frame must be nonnegative" }
        rgbaByteSize(width, height)
    }

    val rgbaByteSize: Long get() = rgbaByteSize(width, height)
    val residentByteSize: Long get() = checkedByteTotal(rgbaByteSize, rgbaByteSize)
}
