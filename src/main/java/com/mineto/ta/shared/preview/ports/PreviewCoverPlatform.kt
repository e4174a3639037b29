/*
 * Lists the platform services the cover feature needs, such as snapshot rendering, image picking,
 * storing the intro PNG and country lookup.
 */
package com.mineto.ta.shared.preview.ports

interface PreviewCoverPlatform {
    suspend fun renderSnapshot(request: PreviewCoverSnapshotRequest): ByteArray?
    fun pickImage(onResult: (path: String?) -> Unit)
    suspend fun saveIntroPng(png: ByteArray): String
    suspend fun clearIntroPng()
    suspend fun savePngToGallery(png: ByteArray)
    suspend fun loadIntroPng(path: String): ByteArray?
    suspend fun resolveCountryCodes(points: List<PreviewCoverCoordinate>): List<String>

    /**
     * Has an empty default, so implementations without resources need not override it.
     */
    fun close() {}

    /**
     * Returns nothing for every call: null, an empty path, an empty list or Unit. pickImage
     * reports null at once.
     */
    data object None : PreviewCoverPlatform {
        override suspend fun renderSnapshot(request: PreviewCoverSnapshotRequest): ByteArray? = null
        override fun pickImage(onResult: (path: String?) -> Unit) = onResult(null)
        override suspend fun saveIntroPng(png: ByteArray): String = ""
        override suspend fun clearIntroPng() = Unit
        override suspend fun savePngToGallery(png: ByteArray) = Unit
        override suspend fun loadIntroPng(path: String): ByteArray? = null
        override suspend fun resolveCountryCodes(points: List<PreviewCoverCoordinate>): List<String> = emptyList()
    }
}
