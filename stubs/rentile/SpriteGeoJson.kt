// Stand-in for the Rentile engine's sprite acquirer (the engine is not part of this project). The
// stand-in draws no icons; this fetches and parses only.
package com.selrivex.rentile.internal.sprite

import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.internal.ResourceLoader
import com.selrivex.rentile.internal.metadata.parseJsonObject
import kotlinx.serialization.json.JsonObject

/** A sprite sheet: its JSON index and its PNG image. */
internal class CompiledSpriteAtlas(val index: JsonObject, val imageBytes: ByteArray)

internal class SpriteResourceAcquirer(private val loader: ResourceLoader) {
    suspend fun acquire(url: String): CompiledSpriteAtlas = CompiledSpriteAtlas(
        parseJsonObject(loader.load(ResourceClass.SPRITE, "$url.json", "sprite"), ResourceClass.SPRITE, "sprite"),
        loader.load(ResourceClass.SPRITE, "$url.png", "sprite"),
    )
}
