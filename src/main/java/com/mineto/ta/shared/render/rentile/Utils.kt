package com.mineto.ta.shared.render.rentile

import okio.ByteString.Companion.toByteString

/**
 * Returns SHA-256 as 64 lowercase hex characters, and empty input still yields a hash.
 */
fun sha256Hex(bytes: ByteArray): String = bytes.toByteString().sha256().hex()
