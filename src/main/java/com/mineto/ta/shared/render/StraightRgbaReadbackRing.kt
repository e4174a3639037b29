package com.mineto.ta.shared.render

import com.mineto.ta.shared.render.overlay.StraightRgbaReadback
import org.jetbrains.skia.Surface

/** A bounded pool of independent straight-RGBA readback slots used in rotation. */
class StraightRgbaReadbackRing(
    private val width: Int,
    private val height: Int,
) : AutoCloseable {
    private var slots: List<StraightRgbaReadback>? = null

    private var nextSlot = 0

    private var closed = false

    init {
        require(width > 0 && height > 0) { "RGBA readback dimensions must be positive" }
    }

    fun read(surface: Surface): ByteArray {
        check(!closed) { "RGBA readback ring has been closed" }
        // Slots are allocated on the first read.
        val activeSlots = slots ?: List(STRAIGHT_RGBA_READBACK_RING_SIZE) {
            StraightRgbaReadback(width, height)
        }.also { slots = it }
        val result = activeSlots[nextSlot].read(surface)
        // Consecutive reads use different slots.
        nextSlot = (nextSlot + 1) % activeSlots.size
        return result
    }

    /** Makes the next read start again from the first slot. */
    fun reset() {
        check(!closed) { "RGBA readback ring has been closed" }
        nextSlot = 0
    }

    override fun close() {
        if (closed) return
        closed = true
        val ownedSlots = slots
        slots = null
        // Slots close in reverse creation order, and every slot is attempted. The first failure is
        // rethrown with the later ones suppressed.
        val failure = runBestEffortCleanup(
            (ownedSlots ?: emptyList()).asReversed().map { owned -> { owned.close() } },
        )
        if (failure != null) throw failure
    }
}
