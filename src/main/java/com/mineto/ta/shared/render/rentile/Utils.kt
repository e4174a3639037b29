package com.mineto.ta.shared.render.rentile

import okio.ByteString.Companion.toByteString

/**
 * Returns SHA-256 as 64 lowercase hex characters, and empty input still yields a hash.
 */
fun sha256Hex(bytes: ByteArray): String = bytes.toByteString().sha256().hex()

/**
 * The `max-age` directive of a Cache-Control value in seconds; `no-store` and `no-cache` give 0,
 * and a value without either gives null.
 */
fun maxAgeSeconds(cacheControl: String): Long? {
    val directives = cacheControl.split(',').map { it.trim().lowercase() }
    if ("no-store" in directives || "no-cache" in directives) return 0L
    return directives.firstOrNull { it.startsWith("max-age=") }
        ?.substringAfter('=')?.trim('"')?.toLongOrNull()?.coerceAtLeast(0L)
}
