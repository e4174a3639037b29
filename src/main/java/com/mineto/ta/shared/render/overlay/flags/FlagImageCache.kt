package com.mineto.ta.shared.render.overlay.flags

import androidx.compose.runtime.internal.StabilityInferred
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.runBestEffortCleanup
import org.jetbrains.skia.Data
import org.jetbrains.skia.Image
import org.jetbrains.skia.Surface
import org.jetbrains.skia.svg.SVGDOM
import kotlin.math.roundToInt

/**
 * Memoises rasterised 4:3 / 1:1 flag images.
 *
 * MEMORY LEDGER:
 *  * Vector flags are rasterised once per `(code, aspect, heightPx)` via Skia `SVGDOM`,
 *    then cached.
 *  * At most [maxSize] flag images are kept. A bounded LRU eviction closes each evicted image.
 *
 * CLEANUP POLICY:
 *  * [release] closes every cached image, clears the map, and poisons the
 *    cache; subsequent [flagImage] calls throw. Double release is a no-op.
 *  * Every cached image gets a close attempt even if an earlier one fails; a cleanup
 *    failure is rethrown after all closes have run.
 */
internal class FlagImageCache(
    private val assets: OverlayAssets,
    private val maxSize: Int = 256,
) {
    private val cache = LinkedHashMap<FlagImageKey, Image?>()
    private var released = false

    fun flagImage(code: String, aspect: FlagAspect, heightPx: Int): Image? {
        check(!released) { "flag image cache has been released" }
        // These inputs return null without creating a cache entry.
        if (code.isEmpty() || heightPx <= 0) return null
        val key = FlagImageKey(code, aspect, heightPx)
        // Remove then reinsert moves the key to the end of insertion order, which makes the map an
        // LRU. A cached null (no asset) is also a hit, so missing flags are not looked up again.
        if (cache.containsKey(key)) {
            val value = cache.remove(key)
            cache[key] = value
            return value
        }
        val image = render(code, aspect, heightPx)
        // Eviction runs only after render succeeds, so a throwing render leaves the cache
        // untouched.
        if (cache.size >= maxSize) {
            // The first key is the least recently used. Its value may be null, hence the safe
            // close.
            cache.remove(cache.keys.first())?.close()
        }
        cache[key] = image
        return image
    }

    private fun render(code: String, aspect: FlagAspect, heightPx: Int): Image? {
        // The key keeps the caller's casing, so "DE" and "de" are cached as separate entries for
        // the same asset.
        val normalized = code.lowercase()
        val bytes = assets.flagSvg(normalized, aspect) ?: return null
        return Data.makeFromBytes(bytes).use { data ->
            SVGDOM(data).use { dom ->
                val widthPx = if (aspect == FlagAspect.WIDE) {
                    (heightPx * WIDE_FLAG_ASPECT).roundToInt()
                } else {
                    heightPx
                }
                dom.setContainerSize(widthPx.toFloat(), heightPx.toFloat())
                Surface.makeRasterN32Premul(widthPx, heightPx).use { surface ->
                    dom.render(surface.canvas)
                    surface.makeImageSnapshot()
                }
            }
        }
    }

    fun release() {
        if (released) return
        // Snapshot, then poison BEFORE closing so a throwing close cannot leave the cache
        // usable and so release is single-shot even on partial failure.
        val images = cache.values.filterNotNull()
        released = true
        cache.clear()
        runBestEffortCleanup(images.map { image -> { image.close() } })?.let { throw it }
    }
}
