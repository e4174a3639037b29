/*
 * Wraps a SpriteResourceAcquirer as a suspend (String) function, so it can be passed where that
 * function type is expected; each call forwards the key unchanged to acquire.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.internal.sprite.CompiledSpriteAtlas
import com.selrivex.rentile.internal.sprite.SpriteResourceAcquirer

internal class SpriteAcquireFunction(
    private val receiver: SpriteResourceAcquirer,
) : suspend (String) -> CompiledSpriteAtlas {
    override suspend fun invoke(key: String): CompiledSpriteAtlas = receiver.acquire(key)
}
