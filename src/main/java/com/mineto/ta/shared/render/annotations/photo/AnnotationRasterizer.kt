/*
 * Turns route-map annotations into RGBA buffers with Skia. It draws cards, which are a blurred
 * shadow layer, a foreground layer holding the frame artwork and caption, and an optional media
 * image clipped in between, and it draws map pins that show either an image or short text.
 * prepareLayers renders the shadow and foreground once per annotation. composeCard then stacks
 * shadow, media and foreground, optionally scaled to another output size, so many media frames can
 * reuse the same layers. Typefaces are loaded on first use and cached in two maps owned by the
 * instance, and close releases them. Each raster is drawn on a new N32 premultiplied surface
 * cleared to transparent and read back through readStraightRgbaBytes.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.BoundedRgbaImage
import com.mineto.ta.shared.render.decodeBoundedRgba
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.overlay.advanceWidth
import com.mineto.ta.shared.render.overlay.readStraightRgbaBytes
import com.obtarix.routemap.Annotation
import com.obtarix.routemap.AnnotationMedia
import org.jetbrains.skia.BlendMode
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.Data
import org.jetbrains.skia.FilterBlurMode
import org.jetbrains.skia.Font
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.FontVariation
import org.jetbrains.skia.Image
import org.jetbrains.skia.MaskFilter
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.Path
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.RRect
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import org.jetbrains.skia.Surface
import org.jetbrains.skia.Typeface
import org.jetbrains.skia.impl.use
import org.jetbrains.skia.svg.SVGDOM
import org.jetbrains.skia.svg.SVGLength
import org.jetbrains.skia.svg.SVGPreserveAspectRatio
import org.jetbrains.skia.svg.SVGPreserveAspectRatioAlign
import org.jetbrains.skia.svg.SVGPreserveAspectRatioScale
import kotlin.math.max
import kotlin.math.min

/**
 * Sizes are derived from the viewport given here. The instance owns every typeface it caches, so
 * it must be closed. After close, each public method fails in checkLive with
 * IllegalStateException.
 */
internal class AnnotationRasterizer(
    private val assets: AnnotationBundledAssets,
    private val viewportWidth: Int,
    private val viewportHeight: Int,
) {
    /**
     * Viewport-derived sizes for the pin, its border, shadow blur, triangle height and the card
     * shadow offset. They are read by every drawing helper.
     */
    private val measurements = annotationMeasurements(viewportWidth, viewportHeight)
    /**
     * Caches each loaded catalog typeface by font key. Insertion order is kept, so close hands
     * them to cleanup in load order.
     */
    private val catalogTypefaces = LinkedHashMap<AnnotationFont, Typeface>()
    private val defaultTypefaces = LinkedHashMap<AnnotationDefaultFont, Typeface>()
    /**
     * Set only by close and checked by checkLive at the top of each public method.
     */
    private var closed = false

    /**
     * Finds the frame record and geometry for the annotation, decodes its frame asset if the
     * record has one, and renders the shadow and foreground layers. The returned layers are the
     * input to composeCard.
     */
    fun prepareLayers(annotation: Annotation): AnnotationCardLayers {
        checkLive()
        val record = frameRecordFor(annotation)
        val geometry = annotationCardGeometry(
            annotation = annotation,
            record = record,
            viewportWidth = viewportWidth,
            viewportHeight = viewportHeight,
        )
        // The decoded frame is shared by the shadow and the foreground pass. The finally block
        // closes it even when either render throws.
        val frameImage = record.asset?.let { frameImage(it, geometry) }
        try {
            return AnnotationCardLayers(
                geometry = geometry,
                record = record,
                shadow = renderShadow(frameImage, geometry),
                foreground =
                    renderForeground(
                        annotation = annotation,
                        record = record,
                        frameImage = frameImage,
                        geometry = geometry,
                    ),
            )
        } finally {
            frameImage?.close()
        }
    }

    /**
     * Delegates to decodeBoundedRgba with a label naming the reference for error messages. The
     * default Int.MAX_VALUE sets no side limit from this method.
     */
    fun decodeStaticMedia(
        bytes: ByteArray,
        reference: String,
        maxSidePx: Int = Int.MAX_VALUE,
    ): BoundedRgbaImage {
        checkLive()
        return decodeBoundedRgba(bytes, "annotation media '$reference'", maxSidePx)
    }

    /**
     * Still-media overload. The decoded image is wrapped as an unpremultiplied Skia image,
     * composed at the given layers' sizes, and closed afterwards. A null image or media gives a
     * card with only shadow and foreground.
     */
    fun composeCard(
        layers: AnnotationCardLayers,
        media: AnnotationMedia?,
        image: BoundedRgbaImage?,
    ): AnnotationRaster {
        checkLive()
        val mediaImage = image?.toSkiaImage(ColorAlphaType.UNPREMUL)
        try {
            return composeCard(layers, media, mediaImage)
        } finally {
            mediaImage?.close()
        }
    }

    /**
     * Video-frame overload. The frame's RGBA bytes are treated as premultiplied with a row stride
     * of width*4. The output size defaults to the card geometry, and any other size scales the
     * whole card.
     */
    fun composeCard(
        layers: AnnotationCardLayers,
        media: AnnotationMedia,
        frame: DecodedFrame,
        outputWidth: Int = layers.geometry.width,
        outputHeight: Int = layers.geometry.height,
    ): AnnotationRaster {
        checkLive()
        return Image.makeRaster(
            rgbaInfo(frame.width, frame.height, ColorAlphaType.PREMUL),
            frame.borrowRgba(),
            frame.width * 4,
        ).use { image -> composeCard(layers, media, image, outputWidth, outputHeight) }
    }

    /**
     * Reports the pixel size of an image pin. It uses the truncated content size, so it matches
     * what composeImagePin draws.
     */
    fun imagePinLayout(): VideoFrameLayout {
        checkLive()
        val geometry = pinGeometry(truncateContentSize = true)
        return VideoFrameLayout(geometry.first, geometry.second)
    }

    fun composeImagePin(image: BoundedRgbaImage): AnnotationRaster {
        checkLive()
        return image.toSkiaImage(ColorAlphaType.UNPREMUL).use { composeImagePin(it) }
    }

    /**
     * Each default argument calls imagePinLayout, so both defaults repeat checkLive and
     * pinGeometry.
     */
    fun composeImagePin(
        frame: DecodedFrame,
        outputWidth: Int = imagePinLayout().width,
        outputHeight: Int = imagePinLayout().height,
    ): AnnotationRaster {
        checkLive()
        return Image.makeRaster(
            rgbaInfo(frame.width, frame.height, ColorAlphaType.PREMUL),
            frame.borrowRgba(),
            frame.width * 4,
        ).use { image ->
            composeImagePin(image, outputWidth, outputHeight)
        }
    }

    /**
     * Draws a white rounded square holding bold text in at most two ellipsized lines. The blurred
     * pin shadow goes underneath, and the border and pointer triangle go on top.
     */
    fun composeTextPin(text: String): AnnotationRaster {
        checkLive()
        // The size is not truncated here, so the content rect may have fractional edges.
        val (width, height, content) = pinGeometry(truncateContentSize = false)
        return raster(width, height) { canvas ->
            drawPinShadow(canvas, content)
            Paint().use { fill ->
                fill.isAntiAlias = true
                fill.setColor4f(Color4f(0xFFFFFFFF.toInt()), null)
                canvas.drawRRect(
                    RRect.makeLTRB(
                        content.left,
                        content.top,
                        content.right,
                        content.bottom,
                        measurements.pinRadius.toFloat(),
                    ),
                    fill,
                )
            }
            val typeface = defaultTypeface(AnnotationDefaultFont.BOLD)
            // Shrink the font in 2px steps until the text fits 80% of the pin width.
            var fontSize = measurements.pinSize * 0.45
            // Only the single-line width is tested; wrapping later handles the second line. For
            // example, with pinSize 60 the size starts at 27 and steps 27, 25, …, 11. If 11 is
            // still too wide, it drops to 9 and the loop ends without testing 9, so the final size
            // can fall to just above 8.
            while (fontSize > 10) {
                val tooWide =
                    Font(typeface, fontSize.toFloat()).use { font ->
                        font.advanceWidth(text) > content.width * 0.8f
                    }
                if (!tooWide) break
                fontSize -= 2
            }
            drawCenteredLines(
                canvas = canvas,
                text = text,
                rect = content,
                typeface = typeface,
                fontSize = fontSize,
                maxLines = 2,
                color = 0xFF000000.toInt(),
                ellipsize = true,
            )
            // Drawn last so the white stroke lies over the fill and over any text reaching the
            // edge.
            drawPinBorderAndTriangle(canvas, content)
        }
    }

    /**
     * Safe to call twice. The caches are emptied before closing, so no closed typeface can be
     * handed out again. Every close is passed to runBestEffortCleanup, and any throwable it
     * returns is rethrown.
     */
    fun close() {
        if (closed) return
        closed = true
        val owned = catalogTypefaces.values.toList() + defaultTypefaces.values.toList()
        catalogTypefaces.clear()
        defaultTypefaces.clear()
        runBestEffortCleanup(owned.map { it::close })?.let { throw it }
    }

    /**
     * Draws in card-geometry coordinates and scales to the output size. For example, a 200x100
     * card drawn at 400x200 uses scale 2 on both axes. The layers are drawn first shadow, then
     * media, then foreground, so the frame art covers the media edges.
     */
    private fun composeCard(
        layers: AnnotationCardLayers,
        media: AnnotationMedia?,
        mediaImage: Image?,
        outputWidth: Int = layers.geometry.width,
        outputHeight: Int = layers.geometry.height,
    ): AnnotationRaster {
        val geometry = layers.geometry
        return raster(outputWidth, outputHeight) { canvas ->
            canvas.scale(
                outputWidth / geometry.width.toFloat(),
                outputHeight / geometry.height.toFloat(),
            )
            layers.shadow.asImage().use { image -> canvas.drawImage(image, 0f, 0f) }
            if (media != null && mediaImage != null) {
                drawStoryImage(canvas, layers, media, mediaImage)
            }
            layers.foreground.asImage().use { image -> canvas.drawImage(image, 0f, 0f) }
        }
    }

    /**
     * With no frame image, the shadow is a zero-filled buffer of card size and no surface is made.
     * Otherwise the frame is drawn blurred and offset by the shadow offset, then recoloured.
     */
    private fun renderShadow(
        frameImage: Image?,
        geometry: AnnotationCardGeometry,
    ): AnnotationRaster {
        if (frameImage == null) {
            return transparentRaster(geometry.width, geometry.height)
        }
        return raster(geometry.width, geometry.height) { canvas ->
            val sigma = MaskFilter.convertRadiusToSigma(measurements.shadowBlur.toFloat())
            MaskFilter.makeBlur(FilterBlurMode.NORMAL, sigma).use { filter ->
                Paint().use { paint ->
                    paint.isAntiAlias = true
                    paint.maskFilter = filter
                    canvas.drawImageRect(
                        frameImage,
                        Rect.makeWH(frameImage.width.toFloat(), frameImage.height.toFloat()),
                        geometry.frameRect.toSkiaRect(
                            dx = measurements.shadowOffsetX,
                            dy = measurements.shadowOffsetY,
                        ),
                        SamplingMode.LINEAR,
                        paint,
                        true,
                    )
                }
            }
            // Recolour the blurred frame into a translucent black shadow.
            Paint().use { black ->
                black.setColor4f(Color4f(0x4C000000), null)
                // SRC_IN keeps only the alpha coverage of the blurred frame and replaces its
                // colour with translucent black. It covers the whole surface because the blurred
                // shape may reach anywhere on it.
                black.blendMode = BlendMode.SRC_IN
                canvas.drawRect(Rect.makeWH(geometry.width.toFloat(), geometry.height.toFloat()), black)
            }
        }
    }

    /**
     * Draws the frame at its rect, then the optional tint, then the caption. The caption is drawn
     * after the tint, so the tint never recolours text.
     */
    private fun renderForeground(
        annotation: Annotation,
        record: AnnotationFrameRecord,
        frameImage: Image?,
        geometry: AnnotationCardGeometry,
    ): AnnotationRaster =
        raster(geometry.width, geometry.height) { canvas ->
            if (frameImage != null) {
                val dstRect = geometry.frameRect.toSkiaRect()
                Paint().use { paint ->
                    paint.isAntiAlias = true
                    canvas.drawImageRect(
                        frameImage,
                        Rect.makeWH(frameImage.width.toFloat(), frameImage.height.toFloat()),
                        dstRect,
                        SamplingMode.LINEAR,
                        paint,
                        true,
                    )
                }
                // The tint applies only when the annotation has a frame_color and the record is
                // colorable. SRC_IN over the frame rect replaces the frame pixels' colour but
                // keeps their alpha, so transparent areas stay transparent.
                annotation.frame_color?.takeIf { record.isColorable }?.let { tint ->
                    Paint().use { paint ->
                        paint.setColor4f(Color4f(tint), null)
                        paint.blendMode = BlendMode.SRC_IN
                        canvas.drawRect(dstRect, paint)
                    }
                }
            }
            // Text is drawn only when it has a non-whitespace character and the record's layout
            // supports text.
            if (annotation.text.isNotBlank() && record.hasText) {
                drawAnnotationText(canvas, annotation, record, geometry.frameRect)
            }
        }

    /**
     * Maps the record's mediaRect from layout-canvas units into the frame rect. For example, with
     * canvasSize 100 wide, a frame 300 wide at left 10 and mediaRect.left 20, scaleX is 3 and
     * target.left is 10 + 60 = 70.
     */
    private fun drawStoryImage(
        canvas: Canvas,
        layers: AnnotationCardLayers,
        media: AnnotationMedia,
        image: Image,
    ) {
        val record = layers.record
        // Records without a media rect draw no media.
        val mediaRect = record.layout.mediaRect ?: return
        val frameRect = layers.geometry.frameRect
        val scaleX = frameRect.width / record.layout.canvasSize.width
        val scaleY = frameRect.height / record.layout.canvasSize.height
        // Radii use the smaller axis scale as one uniform factor, so corners stay round when the
        // frame is stretched unevenly.
        val scale = min(scaleX, scaleY)
        val target =
            AnnotationRect(
                left = frameRect.left + mediaRect.left * scaleX,
                top = frameRect.top + mediaRect.top * scaleY,
                right = frameRect.left + mediaRect.right * scaleX,
                bottom = frameRect.top + mediaRect.bottom * scaleY,
            )
        // The clip is undone in finally, so it cannot leak into the foreground drawn after the
        // media.
        canvas.save()
        try {
            // Clips are tried in this order: circle, per-corner radii, uniform radius, plain
            // rectangle. For example, with mediaRect 100 wide, a borderRadius of 45 (at least 45)
            // gives a circle, while 40 gives a rounded rect of radius 40*scale.
            when {
                // A radius close to half the media width means the media is drawn as a circle.
                record.borderRadius > 0 &&
                    record.borderRadius >= mediaRect.width / 2.0 * 0.9 -> {
                    val radius = min(target.width, target.height) / 2.0
                    PathBuilder().use { builder ->
                        builder.addCircle(
                            ((target.left + target.right) / 2.0).toFloat(),
                            ((target.top + target.bottom) / 2.0).toFloat(),
                            radius.toFloat(),
                        ).detach().use { canvas.clipPath(it, true) }
                    }
                }

                record.cornerRadii != null -> {
                    // Read again with checkNotNull because the property of another type cannot be
                    // smart-cast from the null test above.
                    val radii = checkNotNull(record.cornerRadii)
                    // Skia takes x/y radius pairs in the order top-left, top-right, bottom-right,
                    // bottom-left. Start is mapped to left and end to right, and each pair uses
                    // the same value for x and y.
                    canvas.clipRRect(
                        RRect.makeComplexLTRB(
                            target.left.toFloat(),
                            target.top.toFloat(),
                            target.right.toFloat(),
                            target.bottom.toFloat(),
                            floatArrayOf(
                                (radii.topStart * scale).toFloat(),
                                (radii.topStart * scale).toFloat(),
                                (radii.topEnd * scale).toFloat(),
                                (radii.topEnd * scale).toFloat(),
                                (radii.bottomEnd * scale).toFloat(),
                                (radii.bottomEnd * scale).toFloat(),
                                (radii.bottomStart * scale).toFloat(),
                                (radii.bottomStart * scale).toFloat(),
                            ),
                        ),
                        true,
                    )
                }

                record.borderRadius > 0 -> {
                    val radius = (record.borderRadius * scale).toFloat()
                    canvas.clipRRect(
                        RRect.makeLTRB(
                            target.left.toFloat(),
                            target.top.toFloat(),
                            target.right.toFloat(),
                            target.bottom.toFloat(),
                            radius,
                        ),
                        true,
                    )
                }

                else -> canvas.clipRect(target.toSkiaRect(), true)
            }
            // Chooses which region of the media image fills the target, using the target size and
            // the media's own settings.
            val source =
                annotationMediaSourceRect(
                    image.width,
                    image.height,
                    target.width,
                    target.height,
                    media,
                ).toSkiaRect()
            Paint().use { paint ->
                paint.isAntiAlias = true
                canvas.drawImageRect(image, source, target.toSkiaRect(), SamplingMode.LINEAR, paint, true)
            }
        } finally {
            canvas.restore()
        }
    }

    /**
     * Maps the record's textRect into the frame the same way as the media rect and draws the
     * caption clipped to it, without ellipsis.
     */
    private fun drawAnnotationText(
        canvas: Canvas,
        annotation: Annotation,
        record: AnnotationFrameRecord,
        frameRect: AnnotationRect,
    ) {
        val textRect = record.layout.textRect ?: return
        val scaleX = frameRect.width / record.layout.canvasSize.width
        val scaleY = frameRect.height / record.layout.canvasSize.height
        val target =
            AnnotationRect(
                left = frameRect.left + textRect.left * scaleX,
                top = frameRect.top + textRect.top * scaleY,
                right = frameRect.left + textRect.right * scaleX,
                bottom = frameRect.top + textRect.bottom * scaleY,
            )
        // Sizing works in layout units, so the font size is scaled by scaleX. For example, size 12
        // with scaleX 2.5 draws at 30.
        val sizing = annotationCaptionSizing(annotation.text, textRect.width, textRect.height)
        canvas.save()
        try {
            val targetRect = target.toSkiaRect()
            // Text lines wider than the rect are not ellipsized here, so the clip cuts them off.
            canvas.clipRect(targetRect, true)
            drawCenteredLines(
                canvas = canvas,
                text = annotation.text,
                rect = targetRect,
                typeface = typeface(effectiveAnnotationTypeface(annotation, record)),
                fontSize = sizing.fontSize * scaleX,
                maxLines = sizing.maxLines,
                color = parseAnnotationColor(annotation.font_color ?: record.defaultFontColor),
                ellipsize = false,
                blendMode = record.textBlendMode.toSkiaBlendMode(),
            )
        } finally {
            canvas.restore()
        }
    }

    /**
     * Wraps text to the rect width in at most maxLines lines. The block is centred vertically and
     * each line horizontally. Empty wrap output draws nothing.
     */
    private fun drawCenteredLines(
        canvas: Canvas,
        text: String,
        rect: Rect,
        typeface: Typeface,
        fontSize: Double,
        maxLines: Int,
        color: Int,
        ellipsize: Boolean,
        blendMode: BlendMode = BlendMode.SRC_OVER,
    ) {
        Font(typeface, fontSize.toFloat()).use { font ->
            val lines = wrapAnnotationText(text, font, rect.width, maxLines, ellipsize)
            if (lines.isEmpty()) return
            val metrics = font.metrics
            // The line height is at least the font size, even when the font metrics report less.
            val lineHeight = max(metrics.descent - metrics.ascent + metrics.leading, font.size)
            val totalHeight = lineHeight * lines.size
            // Skia's ascent is negative, so subtracting it moves down to the first baseline. For
            // example, rect height 100, two lines of height 20 and ascent -16 give top + 30 + 16 =
            // top + 46. The offset is clamped at zero, so an oversized block starts at the top and
            // overflows downward.
            val firstBaseline =
                rect.top + max((rect.height - totalHeight) / 2f, 0f) - metrics.ascent
            Paint().use { paint ->
                paint.isAntiAlias = true
                paint.setColor4f(Color4f(color), null)
                paint.blendMode = blendMode
                var baseline = firstBaseline
                lines.forEach { line ->
                    val width = font.advanceWidth(line)
                    // A line wider than the rect gets a negative offset and spills evenly past
                    // both sides.
                    canvas.drawString(line, rect.left + (rect.width - width) / 2f, baseline, font, paint)
                    baseline += lineHeight
                }
            }
        }
    }

    /**
     * Uses the same truncated pin geometry as imagePinLayout and scales it to the output size. The
     * image is clipped to the rounded content square and fills it, with shadow beneath and border
     * on top.
     */
    private fun composeImagePin(
        image: Image,
        outputWidth: Int = imagePinLayout().width,
        outputHeight: Int = imagePinLayout().height,
    ): AnnotationRaster {
        val geometry = pinGeometry(truncateContentSize = true)
        return raster(outputWidth, outputHeight) { canvas ->
            canvas.scale(
                outputWidth / geometry.first.toFloat(),
                outputHeight / geometry.second.toFloat(),
            )
            val (_, _, content) = geometry
            drawPinShadow(canvas, content)
            canvas.save()
            try {
                canvas.clipRRect(
                    RRect.makeLTRB(
                        content.left,
                        content.top,
                        content.right,
                        content.bottom,
                        measurements.pinRadius.toFloat(),
                    ),
                    true,
                )
                // Takes a region of the image matched to the content's shape, so it fills the
                // square without distortion.
                val source =
                    centerFillRect(
                        image.width,
                        image.height,
                        content.width,
                        content.height,
                    )
                Paint().use { paint ->
                    paint.isAntiAlias = true
                    canvas.drawImageRect(image, source, content, SamplingMode.LINEAR, paint, true)
                }
            } finally {
                canvas.restore()
            }
            drawPinBorderAndTriangle(canvas, content)
        }
    }

    /**
     * Width is content plus blur padding on both sides. Height is twice the content plus twice the
     * triangle plus the blur padding. For example, content 48, blur 8 and triangle 10 give 64x132
     * with content at (8,8,56,56). The 1px minimum keeps surface creation valid.
     */
    private fun pinGeometry(truncateContentSize: Boolean): Triple<Int, Int, Rect> {
        val contentSize =
            if (truncateContentSize) {
                measurements.pinSize.toInt().toDouble()
            } else {
                measurements.pinSize
            }
        val width =
            max((contentSize + measurements.pinShadowBlur * 2).toInt(), 1)
        val height =
            max((
                contentSize * 2 +
                    measurements.pinTriangleHeight * 2 +
                    measurements.pinShadowBlur * 2
            ).toInt(), 1)
        val content =
            Rect.makeLTRB(
                measurements.pinShadowBlur.toFloat(),
                measurements.pinShadowBlur.toFloat(),
                (measurements.pinShadowBlur + contentSize).toFloat(),
                (measurements.pinShadowBlur + contentSize).toFloat(),
            )
        return Triple(
            width,
            height,
            content,
        )
    }

    /**
     * Blurs the combined square and triangle shape in translucent black with no offset, so the
     * shadow spreads evenly around the pin.
     */
    private fun drawPinShadow(
        canvas: Canvas,
        content: Rect,
    ) {
        pinPath(content).use { path ->
            val sigma = MaskFilter.convertRadiusToSigma(measurements.pinShadowBlur.toFloat())
            MaskFilter.makeBlur(FilterBlurMode.NORMAL, sigma).use { filter ->
                Paint().use { paint ->
                    paint.isAntiAlias = true
                    paint.setColor4f(Color4f(0x3C000000), null)
                    paint.maskFilter = filter
                    canvas.drawPath(path, paint)
                }
            }
        }
    }

    /**
     * The stroke is centred on the content edge, so half its width lies outside the square. The
     * triangle is filled white below the bottom edge.
     */
    private fun drawPinBorderAndTriangle(
        canvas: Canvas,
        content: Rect,
    ) {
        Paint().use { border ->
            border.isAntiAlias = true
            border.setColor4f(Color4f(0xFFFFFFFF.toInt()), null)
            border.mode = PaintMode.STROKE
            border.strokeWidth = measurements.pinBorder.toFloat()
            canvas.drawRRect(
                RRect.makeLTRB(
                    content.left,
                    content.top,
                    content.right,
                    content.bottom,
                    measurements.pinRadius.toFloat(),
                ),
                border,
            )
        }
        trianglePath(content).use { path ->
            Paint().use { fill ->
                fill.isAntiAlias = true
                fill.setColor4f(Color4f(0xFFFFFFFF.toInt()), null)
                canvas.drawPath(path, fill)
            }
        }
    }

    /**
     * Builds the rounded square plus a downward triangle. The triangle's apex is pinTriangleHeight
     * below the bottom edge, and its base is twice that width, centred on the bottom edge.
     */
    private fun pinPath(content: Rect): Path =
        PathBuilder()
            .use { builder ->
                builder.addRRect(
                    RRect.makeLTRB(
                        content.left,
                        content.top,
                        content.right,
                        content.bottom,
                        measurements.pinRadius.toFloat(),
                    ),
                )
                builder.moveTo(content.centerX(), content.bottom + measurements.pinTriangleHeight.toFloat())
                builder.lineTo(content.centerX() - measurements.pinTriangleHeight.toFloat(), content.bottom)
                builder.lineTo(content.centerX() + measurements.pinTriangleHeight.toFloat(), content.bottom)
                builder.closePath()
                builder.detach()
            }

    /**
     * Builds the same triangle alone for the white pointer drawn over the shadow.
     */
    private fun trianglePath(content: Rect): Path =
        PathBuilder()
            .use { builder ->
                builder.moveTo(content.centerX(), content.bottom + measurements.pinTriangleHeight.toFloat())
                builder.lineTo(content.centerX() - measurements.pinTriangleHeight.toFloat(), content.bottom)
                builder.lineTo(content.centerX() + measurements.pinTriangleHeight.toFloat(), content.bottom)
                builder.closePath()
                builder.detach()
            }

    private fun typeface(choice: AnnotationTypefaceChoice): Typeface =
        when (choice) {
            is AnnotationTypefaceChoice.Catalog -> catalogTypeface(choice.font)
            AnnotationTypefaceChoice.DefaultRegular ->
                defaultTypeface(AnnotationDefaultFont.REGULAR)
        }

    private fun catalogTypeface(font: AnnotationFont): Typeface =
        catalogTypefaces.getOrPut(font) {
            // The Data wrapper is closed once the typeface exists. A load failure throws, and
            // nothing is cached for that font.
            Data.makeFromBytes(assets.font(font)).use { data ->
                FontMgr.default.makeFromData(data)
                    ?: error("bundled annotation font failed to load: $font")
            }
        }

    /**
     * Loads the default font once per weight. When the font has a wght axis, a clone pinned to the
     * weight is cached in place of the base typeface.
     */
    private fun defaultTypeface(font: AnnotationDefaultFont): Typeface =
        defaultTypefaces.getOrPut(font) {
            val base =
                Data.makeFromBytes(assets.defaultFont(font)).use { data ->
                    FontMgr.default.makeFromData(data)
                        ?: error("bundled annotation default font failed to load: $font")
                }
            val hasWeightAxis =
                base.variationAxes.orEmpty().any {
                    it.tag == "wght"
                }
            if (!hasWeightAxis) {
                base
            } else {
                try {
                    base
                        .makeClone(
                            FontVariation("wght", font.weight),
                        ).also { weighted ->
                            if (weighted != base) base.close()
                        }
                } catch (failure: Throwable) {
                    base.close()
                    throw failure
                }
            }
        }

    /**
     * Raster assets are decoded as they are. SVG assets are rendered at the frame rect's pixel
     * size, truncated and at least 1px per side.
     */
    private fun frameImage(
        asset: AnnotationFrameAsset,
        geometry: AnnotationCardGeometry,
    ): Image =
        when (asset.format) {
            AnnotationFrameAssetFormat.RASTER -> Image.makeFromEncoded(assets.frame(asset))
            AnnotationFrameAssetFormat.SVG ->
                Data.makeFromBytes(assets.frame(asset)).use { data ->
                    SVGDOM(data).use { dom ->
                        val width = max(geometry.frameRect.width.toInt(), 1)
                        val height = max(geometry.frameRect.height.toInt(), 1)
                        dom.setContainerSize(width.toFloat(), height.toFloat())
                        val root =
                            dom.root
                                ?: error("bundled annotation SVG frame failed to load root: ${asset.name}")
                        // Stretch the SVG to exactly fill the frame rectangle.
                        root.width = SVGLength(width.toFloat())
                        root.height = SVGLength(height.toFloat())
                        // Alignment NONE lets the SVG scale unevenly on each axis, which matches
                        // the stretch described above.
                        root.preserveAspectRatio =
                            SVGPreserveAspectRatio(
                                SVGPreserveAspectRatioAlign.NONE,
                                SVGPreserveAspectRatioScale.MEET,
                            )
                        Surface.makeRasterN32Premul(width, height).use { surface ->
                            surface.canvas.clear(0)
                            dom.render(surface.canvas)
                            surface.makeImageSnapshot()
                        }
                    }
                }
        }

    /**
     * Creates a surface, clears it to transparent, runs the drawing block, reads the pixels back,
     * and closes the surface.
     */
    private inline fun raster(
        width: Int,
        height: Int,
        draw: (Canvas) -> Unit,
    ): AnnotationRaster =
        Surface.makeRasterN32Premul(width, height).use { surface ->
            surface.canvas.clear(0)
            draw(surface.canvas)
            AnnotationRaster(width, height, readStraightRgbaBytes(surface, width, height))
        }

    /**
     * Zero-filled buffer of width*height*4 bytes, drawn without any surface.
     */
    private fun transparentRaster(
        width: Int,
        height: Int,
    ): AnnotationRaster = AnnotationRaster(width, height, ByteArray(width * height * 4))

    /**
     * Guard called first by every public method, so no method can use the released typefaces after
     * close.
     */
    private fun checkLive() {
        check(!closed) { "annotation rasterizer has been closed" }
    }
}
