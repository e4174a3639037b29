package com.mineto.ta.shared.render.world.surface

internal sealed interface ResidentTile {
    /**
     * This is a plain class, so equality is by array identity, not byte content.
     */
    class Ready(
        val bytes: ByteArray,
    ) : ResidentTile

    // The tile is known to have no data; callers should not retry it.
    data object KnownUnavailable : ResidentTile
}
