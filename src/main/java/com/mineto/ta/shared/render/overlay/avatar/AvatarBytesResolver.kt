package com.mineto.ta.shared.render.overlay.avatar

/**
 * Resolves the image bytes for an avatar URI, or null if they cannot be resolved.
 */
internal fun interface AvatarBytesResolver {
    /**
     * A null return means the bytes for this uri could not be resolved.
     */
    fun resolve(uri: String): ByteArray?
}
