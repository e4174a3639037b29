/*
 * Places map labels each frame through placeLabels and renders them in one of two ways: into one
 * reused viewport-sized Skia surface read back as a straight-alpha RGBA frame, or as per-label
 * cutout sprites kept in an LRU cache. Both paths, and the render-free replay, go through place,
 * which reuses the style index while it still matches and feeds the previous frame's placed keys
 * back in as already shown. The fill and halo paints are shared by both render paths and get their
 * colour and stroke width set before each draw. Once release runs, every entry point that reaches
 * checkLive throws.
 */
package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.assets.Rgba
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.StraightRgbaReadback
import com.mineto.ta.shared.render.overlay.readStraightRgbaBytes
import com.mineto.ta.shared.render.runBestEffortCleanup
import kotlin.math.ceil
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.Surface

/**
 * Stateful CPU rendering wrapper around [placeLabels]. It retains a fixed-size viewport surface plus
 * typeface and paint objects so normal frames reuse native resources instead of allocating a new
 * Skia surface for each frame. Keys placed in one frame are passed to the next placement as already shown.
 */
public class MapLabelPass private constructor(
    labelLayers: List<LabelLayerSpec>,
    private val viewport: Pair<Int, Int>,
    private val fonts: LabelFontCache,
) {
    /**
     * Both public constructors wrap their source in a new LabelFontCache, which this pass owns and
     * frees in release.
     */
    public constructor(
        labelLayers: List<LabelLayerSpec>,
        viewport: Pair<Int, Int>,
        assets: OverlayAssets,
    ) : this(labelLayers, viewport, LabelFontCache(assets))

    public constructor(
        labelLayers: List<LabelLayerSpec>,
        viewport: Pair<Int, Int>,
        typefaces: LabelTypefaceSource,
    ) : this(labelLayers, viewport, LabelFontCache(typefaces))

    // Defensive copy so later changes to the caller's list do not affect placement.
    private val labelLayers = labelLayers.toList()
    /**
     * Keys placed by the most recent place call. They are replaced on every call and emptied by
     * reset and release.
     */
    private var shown: Set<LabelFeatureKey> = emptySet()
    /**
     * Style index reused across frames until matches reports that the features or layers no longer
     * fit it.
     */
    private var index: LabelStyleIndex? = null
    /**
     * Created lazily at viewport size on the first non-empty frame and kept until release.
     */
    private var surface: Surface? = null
    private var readback: StraightRgbaReadback? = null
    /**
     * Shared between viewport and sprite drawing. Colour and stroke width are overwritten before
     * every draw, so nothing carries over between labels.
     */
    private var fillPaint: Paint? = null
    private var haloPaint: Paint? = null
    // LRU value is the straight-RGBA cutout plus the exact label identity. Reused sprites skip
    // redrawing the text.
    private val spriteRasters = LinkedHashMap<MapLabelSpriteKey, CachedSpriteRaster>()
    private var released = false

    /** Clears retained label identities. */
    public fun reset() {
        checkLive()
        // Only the retained keys are cleared. The style index and the sprite cache stay as they
        // are.
        shown = emptySet()
    }

    /**
     * Places labels and renders them into a straight-alpha RGBA viewport frame, or returns null
     * when nothing is placed.
     */
    public fun frameRgba(
        features: List<PlaceFeature>, camera: Camera,
        project: LabelProjector? = null, projectMany: LabelBatchProjector? = null,
    ): ByteArray? {
        val placed = place(features, camera, project, projectMany)
        // Returning here means an empty frame neither creates nor clears the surface.
        if (placed.isEmpty()) return null
        val renderSurface = surface ?: Surface.makeRasterN32Premul(viewport.first, viewport.second)
            .also { surface = it }
        val canvas = renderSurface.canvas
        // The surface is reused, so the previous frame's pixels must be wiped first.
        canvas.clear(0) // transparent pixels
        placed.forEach { label ->
            val fontMetrics = fonts.fontAndMetrics(label.font, label.size)
            val (width, height) = fonts.textMetrics(label.font, label.size, label.text)
            val box = anchorBox(label.x, label.y, width, height, label.anchor, label.offset, label.size)
            // Skia ascent is negative, so the baseline sits below the box top. For example, a top
            // of 100 and an ascent of -12 give a baseline of 112.
            val baseline = box.top - fontMetrics.metrics.ascent
            // The halo is drawn before the fill, so the fill covers the inner half of the stroke.
            if (label.haloWidth > 0.0) {
                val paint = haloPaint ?: Paint().also {
                    it.isAntiAlias = true
                    it.mode = PaintMode.STROKE
                }.also { haloPaint = it }
                paint.color4f = Color4f(label.haloColor.toSkiaArgb())
                // The stroke is centred on the glyph outline, so doubling the width makes the halo
                // reach haloWidth outside the glyph. A haloWidth of 1.5 gives a stroke of 3.
                paint.strokeWidth = (2.0 * label.haloWidth).toFloat()
                canvas.drawString(label.text, box.left.toFloat(), baseline.toFloat(), fontMetrics.font, paint)
            }
            val paint = fillPaint ?: Paint().also {
                it.isAntiAlias = true
                it.mode = PaintMode.FILL
            }.also { fillPaint = it }
            paint.color4f = Color4f(label.color.toSkiaArgb())
            canvas.drawString(label.text, box.left.toFloat(), baseline.toFloat(), fontMetrics.font, paint)
        }
        val activeReadback = readback ?: StraightRgbaReadback(viewport.first, viewport.second)
            .also { readback = it }
        return activeReadback.read(renderSurface)
    }

    /**
     * Returns the cached CPU cutout sprites selected for this frame. Placement and retained identity
     * use the same [place] path as [frameRgba].
     */
    internal fun frameSprites(
        features: List<PlaceFeature>, camera: Camera,
        project: LabelProjector? = null, projectMany: LabelBatchProjector? = null,
    ): List<PlacedMapLabelSprite> {
        // When nothing is placed, this yields an empty list, but cache trimming below still runs.
        val placed = place(features, camera, project, projectMany)
        val sprites = placed.map { label ->
            val (textWidth, textHeight) = fonts.textMetrics(label.font, label.size, label.text)
            val box = anchorBox(label.x, label.y, textWidth, textHeight, label.anchor, label.offset, label.size)
            val cached = spriteRaster(label, textWidth, textHeight)
            PlacedMapLabelSprite(
                MapLabelSpriteKey(label.rasterKey, label.layerId),
                cached.raster,
                box.left - cached.padding,
                box.top - cached.padding,
            )
        }
        // Trimming happens once, after every lookup, and receives the set of keys this frame used.
        trimOldest(spriteRasters, MagicNumbers.MAP_LABEL_SPRITE_CACHE_CAPACITY.values[0].toInt(),
            sprites.mapTo(linkedSetOf()) { it.key })
        return sprites
    }

    private fun spriteRaster(label: PlacedLabel, textWidth: Double, textHeight: Double): CachedSpriteRaster {
        val signature = SpriteRasterSignature(label.text, label.size, label.font, label.color, label.haloColor, label.haloWidth)
        val key = MapLabelSpriteKey(label.rasterKey, label.layerId)
        // Removing and then reinserting moves the entry to the end of the LinkedHashMap's
        // insertion order, marking it most recently used.
        val existing = spriteRasters.remove(key)
        // On a signature mismatch the stale entry is already out of the map and a new raster is
        // drawn.
        if (existing != null && existing.signature == signature) {
            spriteRasters[key] = existing
            return existing
        }
        // Padding leaves room for the halo plus the fringe. It is rounded up, so sprite offsets
        // stay whole pixels.
        val padding = ceil(label.haloWidth + MagicNumbers.MAP_LABEL_SPRITE_FRINGE_PX.values[0])
        // With text 40.2 wide and padding 3, the width is ceil(46.2) = 47. The floor of 1 keeps an
        // empty text from requesting a zero-sized surface.
        val spriteWidth = ceil(textWidth + padding * 2.0).toInt().coerceAtLeast(1)
        val spriteHeight = ceil(textHeight + padding * 2.0).toInt().coerceAtLeast(1)
        val surface = Surface.makeRasterN32Premul(spriteWidth, spriteHeight)
        val bytes = try {
            val canvas = surface.canvas
            canvas.clear(0) // transparent pixels
            val fontMetrics = fonts.fontAndMetrics(label.font, label.size)
            // The text is drawn at padding from the left and top, so the sprite's placement is
            // shifted back by the same padding.
            val baseline = padding - fontMetrics.metrics.ascent
            if (label.haloWidth > 0.0) {
                val paint = haloPaint ?: Paint().also {
                    it.isAntiAlias = true; it.mode = PaintMode.STROKE
                }.also { haloPaint = it }
                paint.color4f = Color4f(label.haloColor.toSkiaArgb())
                paint.strokeWidth = (2.0 * label.haloWidth).toFloat()
                canvas.drawString(label.text, padding.toFloat(), baseline.toFloat(), fontMetrics.font, paint)
            }
            val paint = fillPaint ?: Paint().also {
                it.isAntiAlias = true; it.mode = PaintMode.FILL
            }.also { fillPaint = it }
            paint.color4f = Color4f(label.color.toSkiaArgb())
            canvas.drawString(label.text, padding.toFloat(), baseline.toFloat(), fontMetrics.font, paint)
            readStraightRgbaBytes(surface, spriteWidth, spriteHeight)
        } finally {
            // Drop only this transient CPU surface; the viewport surface and cutout stay retained.
            surface.close()
        }
        // The raster is stored only after drawing succeeds. If drawing throws, the key is left
        // with no entry at all.
        return CachedSpriteRaster(
            signature,
            MapLabelSpriteRaster(spriteWidth, spriteHeight, bytes),
            padding,
        ).also { spriteRasters[key] = it }
    }

    /**
     * Runs placement only, advancing the retained label keys without rendering anything.
     */
    internal fun replay(features: List<PlaceFeature>, camera: Camera, projectMany: LabelBatchProjector) {
        // Passing a null scalar projector with a batch projector makes place project through the
        // batch path only.
        place(features, camera, project = null, projectMany = projectMany)
    }

    /**
     * @param project optional exact scalar projection override. When both overrides are omitted,
     * projection goes through [Camera.project] and [Camera.projectMany].
     */
    private fun place(
        features: List<PlaceFeature>, camera: Camera,
        project: LabelProjector?, projectMany: LabelBatchProjector?,
    ): List<PlacedLabel> {
        checkLive()
        // A new index is built and cached whenever the old one is missing or no longer matches.
        val activeIndex = index?.takeIf { it.matches(features, labelLayers) }
            ?: LabelStyleIndex(features, labelLayers).also { index = it }
        // The camera defaults apply only when both overrides are omitted. If exactly one is given,
        // the other projection stays null.
        val scalarProjection = project ?: if (projectMany == null) LabelProjector { lng, lat -> camera.project(lng, lat) } else null
        val batchProjection = projectMany ?: if (project == null) LabelBatchProjector { lngs, lats ->
            val (xs, ys, valid) = camera.projectMany(lngs, lats)
            ProjectedLabelBatch(xs, ys, valid)
        } else null
        return placeLabels(
            features, labelLayers, camera, scalarProjection,
            { text, size, stack -> fonts.textMetrics(stack, size, text) },
            shown, batchProjection,
            { size, stack ->
                fonts.fontAndMetrics(stack, size).metrics.let { it.height.toDouble() to it.maxCharWidth.toDouble() }
            },
            activeIndex,
        ).also { shown = it.mapTo(linkedSetOf()) { label -> label.key } }
    }

    /**
     * A second call returns at once. Fields are cleared before any close runs, so the pass is
     * emptied even if a close throws. The error that runBestEffortCleanup returns is rethrown
     * after every cleanup has run.
     */
    public fun release() {
        if (released) return
        released = true
        val ownedSurface = surface
        val ownedReadback = readback
        val ownedFillPaint = fillPaint
        val ownedHaloPaint = haloPaint
        surface = null
        readback = null
        fillPaint = null
        haloPaint = null
        shown = emptySet()
        index = null
        spriteRasters.clear()
        runBestEffortCleanup(
            listOfNotNull(
                // Close order: readback, surface, paints, then fonts, which are always released.
                ownedReadback?.let { owned -> { owned.close() } },
                ownedSurface?.let { owned -> { owned.close() } },
                ownedFillPaint?.let { owned -> { owned.close() } },
                ownedHaloPaint?.let { owned -> { owned.close() } },
                { fonts.release() },
            ),
        )?.let { throw it }
    }

    private fun checkLive() {
        // check raises IllegalStateException with this message.
        check(!released) { "MapLabelPass has been released" }
    }

    /**
     * These internal accessors return live state without calling checkLive, so they still work
     * after release.
     */
    internal fun shownKeys(): Set<LabelFeatureKey> = shown

    internal fun fontCacheSize(): Int = fonts.size

    internal fun spriteRasterCacheSize(): Int = spriteRasters.size

    /**
     * Any change in text, size, font stack, colours or halo width forces a redraw. Identity comes
     * from the map key, not from this signature.
     */
    private data class SpriteRasterSignature(
        val text: String, val size: Double, val font: List<String>, val color: Rgba,
        val haloColor: Rgba, val haloWidth: Double,
    )

    /**
     * The stored padding lets a reused raster be offset exactly as it was when first drawn.
     */
    private data class CachedSpriteRaster(
        val signature: SpriteRasterSignature,
        val raster: MapLabelSpriteRaster,
        val padding: Double,
    )
}
