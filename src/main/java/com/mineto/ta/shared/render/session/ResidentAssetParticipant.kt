/*
 * Loads a fixed set of asset byte arrays for a slot through the resolver on the first prepare and
 * keeps them until close, ignoring frame ranges and advances. Callers read them with requireBytes,
 * which fails for references that are not loaded, or with bytesOrNull.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.assets.AssetResolver

class ResidentAssetParticipant(
    override val slot: AssetResidencySlot,
    references: Iterable<String>,
    private val source: AssetResolver,
) : AssetResidencyParticipant {
    /**
     * Empty references are dropped and duplicates are resolved once; for example ["a", "", "a"]
     * becomes ["a"].
     */
    private val requiredReferences = references.filter { it.isNotEmpty() }.distinct()
    private var resident: Map<String, ByteArray>? = null
    private var closed = false

    override suspend fun prepare(range: FrameRange) {
        checkLive()
        if (resident != null) return

        // Bytes are staged locally, so an unresolvable reference leaves resident null and a later
        // prepare retries all of them.
        val staged = linkedMapOf<String, ByteArray>()
        requiredReferences.forEach { reference ->
            staged[reference] = checkNotNull(source.resolve(reference)) { "asset '$reference' could not be resolved" }
        }
        resident = staged
    }

    override fun requireResident(frameIndex: Int) {
        checkLive()
        check(resident != null) {
            "asset slot $slot has not been prepared for frame $frameIndex"
        }
    }

    override fun advance(pastFrameIndex: Int) {
        checkLive()
    }

    override fun close() {
        if (closed) return
        closed = true
        resident = null
    }

    fun requireBytes(reference: String): ByteArray {
        checkLive()
        val bytes = resident?.get(reference)
        check(bytes != null) { "asset '$reference' is not resident in slot $slot" }
        return bytes
    }

    fun bytesOrNull(reference: String): ByteArray? {
        checkLive()
        return resident?.get(reference)
    }

    private fun checkLive() {
        check(!closed) { "asset slot $slot has been closed" }
    }
}
