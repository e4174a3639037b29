/*
 * Wraps an encoded AnimationState in a checked header for storage and unwraps it again; seal
 * builds the bytes and open undoes each step, returning null instead of throwing when any check
 * fails.
 */
package com.mineto.ta.shared.preview.settings

import com.obtarix.routemap.AnimationState
import okio.ByteString.Companion.toByteString

// Layout: magic, version byte, SHA-256 digest of the payload, encoded payload.
internal object AnimationStateStorageEnvelope {
    private val magic = "TAAS".encodeToByteArray()
    private const val version = 1.toByte()
    private const val digestSize = 32
    private val headerSize = magic.size + 1 + digestSize

    fun seal(state: AnimationState): ByteArray {
        val payload = AnimationState.ADAPTER.encode(state)
        val digest = payload.toByteString().sha256().toByteArray()
        return magic + byteArrayOf(version) + digest + payload
    }

    fun open(sealed: ByteArray): AnimationState? {
        // Anything shorter than the header (4 + 1 + 32 = 37 bytes) is rejected.
        if (sealed.size < headerSize) return null
        if (!sealed.copyOfRange(0, magic.size).contentEquals(magic)) return null
        // Only version 1 is accepted, so changing the version makes bytes sealed earlier
        // unreadable.
        if (sealed[magic.size] != version) return null

        val digestStart = magic.size + 1
        val payloadStart = digestStart + digestSize
        val expectedDigest = sealed.copyOfRange(digestStart, payloadStart)
        val payload = sealed.copyOfRange(payloadStart, sealed.size)
        // A digest mismatch catches truncated or altered payloads before they are decoded.
        if (!payload.toByteString().sha256().toByteArray().contentEquals(expectedDigest)) {
            return null
        }

        // Decoding failures also become null.
        return runCatching { AnimationState.ADAPTER.decode(payload) }.getOrNull()
    }
}
