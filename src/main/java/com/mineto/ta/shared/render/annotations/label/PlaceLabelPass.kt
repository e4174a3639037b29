/*
 * Draws prepared place-label rasters onto a transparent offscreen surface and returns the result
 * as straight RGBA bytes. The companion `create` checks the prepared rasters and uploads each one
 * as an unpremultiplied image. It then acquires the surface and paint inside a construction scope,
 * which is committed only once the pass object exists. On each frame, `advance` stores an
 * annotation's pin scale while its frame scale is zero, and `frameRgba` projects the labels that
 * have a positive stored scale and draws each one centred on its projected point. After `release`,
 * calls to `advance`, `reset` and `frameRgba` fail.
 */
package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.StraightRgbaReadbackRing
import com.mineto.ta.shared.render.annotations.AnnotationBatchProjector
import com.mineto.ta.shared.render.runBestEffortCleanup
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import org.jetbrains.skia.Surface

/** Transparent place-label pass. */
internal class PlaceLabelPass private constructor(
    private val rasters: List<ResidentRaster>,
    private val viewportWidth: Int,
    private val viewportHeight: Int,
    private val surface: Surface,
    private val imagePaint: Paint,
) {
    private val readbacks = StraightRgbaReadbackRing(viewportWidth, viewportHeight)
    /**
     * Holds one entry per annotation index that has a raster, and keeps the last pin scale stored
     * for it; a missing entry counts as a scale of zero.
     */
    private val scaleByAnnotationIndex = LinkedHashMap<Int, Float>()
    /**
     * Used only to ignore annotation indices in `advance` that have no raster; `create` makes sure
     * each index appears once.
     */
    private val rastersByAnnotationIndex = rasters.associateBy { it.source.annotationIndex }
    private var released = false

    private data class ResidentRaster(
        val source: PlaceLabelRaster,
        val image: Image,
    )

    internal fun advance(state: FrameState?) {
        checkLive()
        val annotation = state?.annotation ?: return
        /**
         * For example, if annotation 3 has a raster and arrives with frameScale 0 and pinScale
         * 1.5, then 1.5 is stored. A later frame with a nonzero frameScale leaves that 1.5 in
         * place. A stored pinScale of 0 hides the label.
         */
        if (annotation.frameScale == 0f && annotation.index in rastersByAnnotationIndex) {
            scaleByAnnotationIndex[annotation.index] = annotation.pinScale
        }
    }

    /** Clears the recorded label scales and the readback ring. */
    fun reset() {
        checkLive()
        scaleByAnnotationIndex.clear()
        readbacks.reset()
    }

    fun frameRgba(state: FrameState?, projector: AnnotationBatchProjector): ByteArray? {
        checkLive()
        advance(state)
        // Keeps the order of `rasters`, so projected point i belongs to `visible[i]`.
        val visible = rasters.filter { (scaleByAnnotationIndex[it.source.annotationIndex] ?: 0f) > 0f }
        if (visible.isEmpty()) return null
        val projected =
            projector.project(
                DoubleArray(visible.size) { visible[it].source.longitude },
                DoubleArray(visible.size) { visible[it].source.latitude },
            )
        // The projected arrays line up with `visible` by position, so a length mismatch would pair
        // the wrong points with labels.
        require(projected.x.size == visible.size) {
            "Annotation projector returned ${projected.x.size} points for ${visible.size} tooltips"
        }
        val canvas = surface.canvas
        // Clears to fully transparent so labels from the previous frame do not stay on the reused
        // surface.
        canvas.clear(0)
        var drew = false
        for (index in visible.indices) {
            if (!projected.visible[index]) continue
            val raster = visible[index]
            // The stored pin scale is multiplied by the display constant. For example, a combined
            // scale of 2 on a 40×20 raster gives an 80×40 destination.
            val scale = scaleByAnnotationIndex.getValue(raster.source.annotationIndex) * PLACE_LABEL_DISPLAY_SCALE
            // Guards against NaN, infinite or non-positive results of the multiplication.
            if (!scale.isFinite() || scale <= 0.0) continue
            // With the 80×40 example centred at (100, 50), the destination is left 60, top 30,
            // right 140, bottom 70.
            val width = raster.source.width * scale
            val height = raster.source.height * scale
            val centerX = projected.x[index]
            val centerY = projected.y[index]
            if (!centerX.isFinite() || !centerY.isFinite()) continue
            canvas.drawImageRect(
                image = raster.image,
                src = Rect.makeWH(raster.source.width.toFloat(), raster.source.height.toFloat()),
                dst = Rect.makeLTRB(
                    l = (centerX - width / 2.0).toFloat(),
                    t = (centerY - height / 2.0).toFloat(),
                    r = (centerX + width / 2.0).toFloat(),
                    b = (centerY + height / 2.0).toFloat(),
                ),
                samplingMode = SamplingMode.LINEAR,
                paint = imagePaint,
                strict = true,
            )
            drew = true
        }
        // The readback happens only when at least one label was drawn; otherwise the result is
        // null, just as when no label is visible.
        return if (drew) readbacks.read(surface) else null
    }

    fun release() {
        if (released) return
        // Set before cleanup, so a second call returns quietly even if this cleanup throws.
        released = true
        scaleByAnnotationIndex.clear()
        // `runBestEffortCleanup` is given all the closers and may return one failure; if it does,
        // that failure is rethrown.
        runBestEffortCleanup(
            buildList {
                // Images are queued in reverse creation order, and the surface is queued last.
                for (index in rasters.indices.reversed()) add(rasters[index].image::close)
                add(readbacks::close)
                add(imagePaint::close)
                add(surface::close)
            },
        )?.let { throw it }
    }

    /**
     * Returns a copy, so callers cannot change the live scale map; this method does not check
     * whether the pass was released.
     */
    internal fun visibleScales(): Map<Int, Float> = scaleByAnnotationIndex.toMap()

    private fun checkLive() {
        check(!released) { "PlaceLabelPass has been released" }
    }

    internal companion object {
        /**
         * Uploads the prepared rasters as images before acquiring the render surface.
         */
        fun create(
            prepared: List<PlaceLabelRaster>,
            viewportWidth: Int,
            viewportHeight: Int,
        ): PlaceLabelPass = create(prepared, viewportWidth, viewportHeight) { }

        internal fun create(
            prepared: List<PlaceLabelRaster>,
            viewportWidth: Int,
            viewportHeight: Int,
            onImageAcquired: (Image) -> Unit,
        ): PlaceLabelPass {
            require(viewportWidth > 0 && viewportHeight > 0) { "Place-label viewport must be positive" }
            // Indices must be unique, because scales and raster lookups are keyed by annotation
            // index.
            require(prepared.map { it.annotationIndex }.distinct().size == prepared.size) {
                "Place-label annotation indices must be unique"
            }
            val construction = GlConstructionScope()
            return construction.protect {
                val residents =
                    prepared.map { raster ->
                        require(raster.width > 0 && raster.height > 0) { "Place-label raster must be positive" }
                        // The size is computed in Long so large rasters cannot overflow Int. For
                        // example, 100×50×4 gives 20000 bytes.
                        val expected = raster.width.toLong() * raster.height.toLong() * 4L
                        require(expected == raster.straightRgba.size.toLong()) {
                            "Place-label raster ${raster.annotationIndex} has " +
                                "${raster.straightRgba.size} bytes; expected $expected"
                        }
                        // Each acquired resource is registered with its closer, so a later failure
                        // during construction closes the images already made.
                        val image = construction.acquire({
                            Image.makeRaster(
                                ImageInfo(
                                    ColorInfo(ColorType.RGBA_8888, ColorAlphaType.UNPREMUL, null),
                                    raster.width,
                                    raster.height,
                                ),
                                raster.straightRgba,
                                raster.width * 4,
                            )
                        }, Image::close)
                        // The public overload passes a no-op here.
                        onImageAcquired(image)
                        ResidentRaster(raster, image)
                    }
                // The surface is acquired only after every image has uploaded.
                val surface = construction.acquire({
                    Surface.makeRasterN32Premul(viewportWidth, viewportHeight)
                }, Surface::close)
                val paint = construction.acquire({ Paint().apply { isAntiAlias = true } }, Paint::close)
                // `commit` runs only after the constructor succeeds, including creation of the
                // readback ring; if the constructor throws, the scope still owns the resources it
                // acquired.
                PlaceLabelPass(residents, viewportWidth, viewportHeight, surface, paint).also {
                    construction.commit()
                }
            }
        }
    }
}
