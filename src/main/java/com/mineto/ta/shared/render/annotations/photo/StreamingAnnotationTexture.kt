/*
 * Keeps one GPU texture in step with the latest annotation raster. A raster of the same size is
 * written into the current texture. A size change creates a new texture, sets its filter and wrap,
 * and then frees the old one. Every created texture stays in ownedTextures until releaseOwned
 * succeeds for it. A failed write or release, or a failed setup of a created texture, stores a
 * throwable in terminalFailure, after which upload and reset refuse to run, while release still
 * works.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * Owns the live annotation texture, rewriting it in place for same-sized rasters and
 * replacing it when the raster dimensions change. Any failed mutation terminalizes it.
 */
internal class StreamingAnnotationTexture(private val gpu: AnnotationGpuBackend) {
    private var texture: GlTexture? = null
    private val ownedTextures = mutableListOf<GlTexture>()
    private var width = 0
    private var height = 0
    private var lastRaster: AnnotationRaster? = null
    private var released = false
    private var terminalFailure: Throwable? = null

    fun upload(raster: AnnotationRaster): GlTexture {
        checkLive()
        val existing = texture
        if (existing != null && width == raster.width && height == raster.height) {
            // Matching is by object identity, so uploading the same raster object again skips the
            // GPU write, while a different object of equal size is rewritten.
            if (lastRaster !== raster) {
                try {
                    gpu.writeTexture(existing, raster.borrowRgba())
                    lastRaster = raster
                } catch (failure: Throwable) {
                    terminalFailure = failure
                    throw failure
                }
            }
            return existing
        }

        // If texture2d itself throws, replacement stays null, nothing is recorded, and the current
        // texture remains usable.
        var replacement: GlTexture? = null
        try {
            replacement = gpu.texture2d(raster.width, raster.height, TextureFormat.RGBA8, raster.borrowRgba())
            // The texture is tracked right after creation so that a failure in filter or wrap
            // setup can still release it.
            ownedTextures += replacement
            gpu.setTextureFilter(replacement, TextureMinFilter.LINEAR, TextureMagFilter.LINEAR)
            gpu.setTextureWrap(replacement, repeatX = false, repeatY = false)
        } catch (failure: Throwable) {
            replacement?.let { created ->
                terminalFailure = checkNotNull(
                    runBestEffortCleanup(listOf { releaseOwned(created) }, failure),
                )
            }
            throw failure
        }
        val ready = checkNotNull(replacement)
        // The old texture is freed only once the new one is fully set up. If this throws, the
        // fields still describe the old texture, and the new one stays in ownedTextures for
        // release().
        if (existing != null) {
            try {
                releaseOwned(existing)
            } catch (failure: Throwable) {
                terminalFailure = failure
                throw failure
            }
        }
        texture = ready
        // For example, a 640x480 texture followed by an 800x600 raster ends with both dimensions
        // updated and the 640x480 texture released.
        width = raster.width
        height = raster.height
        lastRaster = raster
        return ready
    }

    fun release() {
        if (released) return
        // Set before cleanup so that a repeated call returns at once even if this cleanup throws.
        released = true
        texture = null
        lastRaster = null
        // Releases in reverse creation order, attempting each one, and throws whatever
        // runBestEffortCleanup returns.
        runBestEffortCleanup(ownedTextures.asReversed().map { owned ->
            { releaseOwned(owned) }
        })?.let { throw it }
    }

    /** Releases every owned texture; a cleanup failure terminalizes this texture. */
    fun reset() {
        checkLive()
        texture = null
        lastRaster = null
        // Zeroing the size forces the next upload down the create-new-texture path.
        width = 0
        height = 0
        runBestEffortCleanup(ownedTextures.asReversed().map { owned ->
            { releaseOwned(owned) }
        })?.let {
            terminalFailure = it
            throw it
        }
    }

    private fun checkLive() {
        check(!released) { "annotation streaming texture has been released" }
        check(terminalFailure == null) {
            "annotation streaming texture was terminalized by a prior mutation failure"
        }
    }

    /**
     * Removal from the list follows a successful releaseTexture, so a texture whose release throws
     * stays listed for a later release().
     */
    private fun releaseOwned(owned: GlTexture) {
        gpu.releaseTexture(owned)
        ownedTextures -= owned
    }
}
