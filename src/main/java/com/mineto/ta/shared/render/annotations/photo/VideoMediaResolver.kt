package com.mineto.ta.shared.render.annotations.photo

/** Opens the bytes of a video annotation's media reference for decoding. */
interface VideoMediaResolver {
    suspend fun open(reference: String): SeekableVideoMediaLease
}
