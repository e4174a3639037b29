/*
 * Wraps a TileJsonResourceAcquirer as a suspend (String) function, so it can be passed where that
 * function type is expected; each call forwards the key unchanged to acquire.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.internal.metadata.ResolvedTileJson
import com.selrivex.rentile.internal.metadata.TileJsonResourceAcquirer

internal class TileJsonAcquireFunction(
    private val receiver: TileJsonResourceAcquirer,
) : suspend (String) -> ResolvedTileJson {
    override suspend fun invoke(key: String): ResolvedTileJson = receiver.acquire(key)
}
