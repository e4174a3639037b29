/*
 * Draws annotation rasters as textured billboards in a fixed-size viewport, streaming each card or
 * pin raster into its own texture and then drawing one triangle batch per placement. The shared
 * program, vertex buffer and vertex array are each acquired together with their release function
 * under a construction scope, which init commits. Video product keys recorded per texture let
 * retireVideoProducts and restartReplay reset only the textures that last showed those video
 * frames. A failure while drawing or resetting makes the target unusable, and release then tears
 * down the pin streams, the card stream and the shared objects in that order.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.runBestEffortCleanup

internal class PhotoAnnotationGpuTarget private constructor(
    private val gpu: AnnotationGpuBackend,
    private val viewportWidth: Int,
    private val viewportHeight: Int,
) : AnnotationBillboardTarget {
    /**
     * Wraps the raw Gl in the default backend; tests reach the private constructor through
     * createForTest to supply their own backend.
     */
    constructor(gl: Gl, viewportWidth: Int, viewportHeight: Int) : this(
        gpu = GlAnnotationGpuBackend(gl),
        viewportWidth = viewportWidth,
        viewportHeight = viewportHeight,
    )

    private val construction = GlConstructionScope()
    private val program = construction.acquire({
        gpu.program(
            ANNOTATION_BILLBOARD_VERTEX_SHADER,
            ANNOTATION_BILLBOARD_FRAGMENT_SHADER,
        )
    }, gpu::releaseProgram)
    /**
     * One buffer serves every placement: draw rewrites it with that placement's quad just before
     * drawing it.
     */
    private val vertices = construction.acquire({ gpu.buffer(ANNOTATION_BILLBOARD_VERTEX_BYTES) }, gpu::releaseBuffer)
    private val vertexArray = construction.acquire({
        // The "2f 2f" layout means two position floats followed by two uv floats per vertex,
        // matching the pos and uv names in order.
        gpu.vertexArray(
            program = program,
            bindings = listOf(
                VertexBufferBinding(
                    buffer = vertices,
                    format = "2f 2f",
                    names = listOf("pos", "uv"),
                ),
            ),
        )
    }, gpu::releaseVertexArray)
    private val cardTexture = StreamingAnnotationTexture(gpu)
    /**
     * Pin streams are created lazily per annotationIndex in draw; insertion order is kept so that
     * release can free them newest first.
     */
    private val pinTextures = linkedMapOf<Int, StreamingAnnotationTexture>()
    /**
     * Only pins whose latest upload carried a video key appear here, so retirement never resets
     * pins showing still rasters.
     */
    private val pinVideoProductKeys = linkedMapOf<Int, PreparedVideoRasterKey>()
    private var cardVideoProductKey: PreparedVideoRasterKey? = null
    /**
     * Once set, checkLive rejects every later call except release.
     */
    private var terminalFailure: Throwable? = null
    private var released = false

    init {
        construction.protect {
            require(viewportWidth > 0 && viewportHeight > 0) {
                "annotation viewport must be positive, got ${viewportWidth}x$viewportHeight"
            }
            // Binds the sampler to unit 0, matching bindTexture(texture, 0) in draw.
            gpu.setInt(program, "annotation_tex", 0)
        }
        construction.commit()
    }

    override fun draw(placements: List<PlacedAnnotationRaster>) {
        checkLive()
        // A zero or negative width or height skips the placement before any texture, key or buffer
        // is touched.
        placements.forEach { placement ->
            if (
                placement.width <= 0.0 ||
                placement.height <= 0.0
            ) return@forEach

            val stream = when (placement.purpose) {
                AnnotationRasterPurpose.CARD -> cardTexture
                AnnotationRasterPurpose.PIN -> pinTextures.getOrPut(placement.annotationIndex) {
                    StreamingAnnotationTexture(gpu)
                }
            }
            try {
                // Keys are recorded only after the upload succeeds; the card key is overwritten
                // even with null.
                val texture = stream.upload(placement.raster)
                when (placement.purpose) {
                    AnnotationRasterPurpose.CARD -> {
                        cardVideoProductKey = placement.videoProductKey
                    }
                    AnnotationRasterPurpose.PIN -> {
                        val videoKey = placement.videoProductKey
                        if (videoKey == null) {
                            pinVideoProductKeys.remove(placement.annotationIndex)
                        } else {
                            pinVideoProductKeys[placement.annotationIndex] = videoKey
                        }
                    }
                }
                gpu.write(
                    buffer = vertices,
                    data = annotationBillboardVertices(
                        placement = placement,
                        viewportWidth = viewportWidth,
                        viewportHeight = viewportHeight,
                    ),
                )
                gpu.bindTexture(texture, 0)
                gpu.draw(vertexArray, PrimitiveMode.TRIANGLES)
            } catch (failure: Throwable) {
                // Any failure mid-draw leaves GPU state unknown, so the target refuses further use.
                terminalFailure = failure
                throw failure
            }
        }
    }

    override fun retireVideoProducts(keys: Set<PreparedVideoRasterKey>) {
        checkLive()
        if (keys.isEmpty()) return

        // For example, with card key A and pins {1 to A, 2 to B}, retiring {A} resets the card and
        // pin 1 and keeps pin 2 tied to B.
        val cardInvalid = cardVideoProductKey in keys
        val staleAnnotations = pinVideoProductKeys
            .filterValues { it in keys }
            .keys
            .toList()
        if (cardInvalid) cardVideoProductKey = null
        // Key bookkeeping is cleared before any reset runs, so a failed reset does not leave the
        // key mapped.
        staleAnnotations.forEach(pinVideoProductKeys::remove)

        // Records only the pins whose reset finished, so a pin whose reset threw keeps its stream
        // in pinTextures.
        val releasedPins = mutableListOf<Int>()
        val resetOperations = buildList<() -> Unit> {
            if (cardInvalid) add(cardTexture::reset)
            staleAnnotations.forEach { annotationIndex ->
                pinTextures[annotationIndex]?.let { stream ->
                    add {
                        stream.reset()
                        releasedPins.add(annotationIndex)
                    }
                }
            }
        }
        // Yields a failure when a reset throws and null otherwise; a failure terminalizes the
        // target after the successful pins are dropped.
        val failure = runBestEffortCleanup(resetOperations)
        releasedPins.forEach(pinTextures::remove)
        if (failure != null) {
            terminalFailure = failure
            throw failure
        }
    }

    override fun restartReplay() {
        checkLive()
        val keys = linkedSetOf<PreparedVideoRasterKey>()
        cardVideoProductKey?.let(keys::add)
        keys.addAll(pinVideoProductKeys.values)
        // Resets every texture currently tied to a video key; with no recorded keys,
        // retireVideoProducts returns early.
        retireVideoProducts(keys)
    }

    override fun release() {
        // Release skips checkLive, so a target terminalized by a failure can still be released,
        // and a second call does nothing.
        if (released) return
        released = true
        val retainedStreams = pinTextures.values.reversed()
        pinTextures.clear()
        pinVideoProductKeys.clear()
        cardVideoProductKey = null
        // Pin streams are freed newest first, then the card stream, then the vertex array before
        // the buffer and program it uses.
        val cleanup = retainedStreams.map { stream ->
            { stream.release() }
        } + listOf(
            cardTexture::release,
            { gpu.releaseVertexArray(vertexArray) },
            { gpu.releaseBuffer(vertices) },
            { gpu.releaseProgram(program) },
        )
        runBestEffortCleanup(cleanup)?.let { throw it }
    }

    private fun checkLive() {
        check(!released) { "photo annotation GPU target has been released" }
        check(terminalFailure == null) {
            "photo annotation GPU target was terminalized by a prior mutation failure"
        }
    }

    companion object {
        fun createForTest(
            gpu: AnnotationGpuBackend,
            viewportWidth: Int,
            viewportHeight: Int,
        ): PhotoAnnotationGpuTarget = PhotoAnnotationGpuTarget(
            gpu = gpu,
            viewportWidth = viewportWidth,
            viewportHeight = viewportHeight,
        )
    }
}
