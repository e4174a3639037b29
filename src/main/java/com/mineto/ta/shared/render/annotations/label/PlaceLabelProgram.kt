/*
 * Turns a place-label raster request into a draw program: a list of drawing commands plus a bitmap
 * width and height, with one builder for each label style. Each builder measures the text at a
 * fixed design size and derives a design width from it. It then asks fixedLabelLayout for a scale
 * and a bitmap width, and converts every design length to pixels by multiplying by that scale.
 * Commands are appended to a local list in sequence, with shadows and body fills first and
 * strokes, images and text after them. The shared helpers at the bottom build the text, image and
 * paint commands, so every style places text through the same baseline rule.
 */
package com.mineto.ta.shared.render.annotations.label

import com.obtarix.routemap.PlaceLabelStyle
import kotlin.math.max

/**
 * Selects the builder from the request style. The when has no else branch, so adding a
 * PlaceLabelStyle value without a matching branch stops this from compiling.
 */
internal fun buildPlaceLabelDrawProgram(
    request: PlaceLabelRasterRequest,
    measurer: PlaceLabelTextMeasurer,
): PlaceLabelDrawProgram = when (request.style) {
    PlaceLabelStyle.PLACE_LABEL_STYLE_PIN -> buildPinProgram(request, measurer)
    PlaceLabelStyle.PLACE_LABEL_STYLE_SLANTED -> buildSlantedProgram(request, measurer)
    PlaceLabelStyle.PLACE_LABEL_STYLE_ROUNDED -> buildRoundedProgram(request, measurer)
    PlaceLabelStyle.PLACE_LABEL_STYLE_STICKER -> buildStickerProgram(request, measurer)
    PlaceLabelStyle.PLACE_LABEL_STYLE_MARKER -> buildMarkerProgram(request, measurer)
    PlaceLabelStyle.PLACE_LABEL_STYLE_CHAT -> buildChatProgram(request, measurer)
}

/**
 * Builds a dark-filled body outlined in the label colour, with a blurred offset shadow, an
 * optional image on the left and white text with a drop shadow. Outside preview mode the shape
 * hangs above the vertical centre of the bitmap.
 */
private fun buildPinProgram(
    request: PlaceLabelRasterRequest,
    measurer: PlaceLabelTextMeasurer,
): PlaceLabelDrawProgram {
    val textMode = PlaceLabelTextRasterMode.ROUNDED_GLYPH_ADVANCES
    // Measured at the unscaled 14 design size to size the layout before the scale is known. The
    // text is measured again at the scaled size below for placement.
    val textWidth = measurer.measure(request.text, 14.0, textMode).advanceWidth
    // Design width is text plus 48 of padding, plus 36 when there is an image, and never less than
    // 100. Text 50 wide with an image gives 134, and text 30 wide without one gives 100.
    val contentDesignWidth = max(textWidth + (if (request.image != null) 36.0 else 0.0) + 48.0, 100.0)
    // The layout is asked for 24 design units more than the body, which leaves room beside the
    // body for the shadow offset and blur.
    val layout = fixedLabelLayout(request.outputWidth, request.outputHeight, 124.0, 78.0, contentDesignWidth + 24.0)
    val scale = layout.scale
    val bodyHeight = 40.0 * scale
    val contentWidth = contentDesignWidth * scale
    val bulge = 12.0 * scale
    val imageSize = 28.0 * scale
    val left = layout.bitmapWidth / 2.0 - contentWidth / 2.0
    // In preview the body and bulge are centred vertically. Otherwise top + bodyHeight + bulge
    // equals outputHeight / 2, so the bottom of the shape sits exactly on the bitmap's middle
    // line.
    val top = if (request.preview) {
        request.outputHeight / 2.0 - (bodyHeight + bulge) / 2.0
    } else {
        request.outputHeight / 2.0 - bodyHeight - bulge
    }
    val textSize = 14.0 * scale
    val metrics = measurer.measure(request.text, textSize, textMode)
    val commands = mutableListOf<PlaceLabelDrawCommand>()
    // Blurred drop shadow, offset below and to the right of the body.
    commands += PlaceLabelDrawCommand.Path(
        path = pillTooltipPath(left + 4.0 * scale, top + 6.0 * scale, contentWidth, bodyHeight, bulge, 0.0, 0.0, 0.13f.toDouble()),
        paint = fillProgramPaint(COLOR_BLACK, PLACE_LABEL_SHADOW_ALPHA, blurRadius = 10.0 * scale),
    )
    // The same path is used for the fill and the stroke, so the outline follows the filled shape
    // exactly.
    val shape = pillTooltipPath(left, top, contentWidth, bodyHeight, bulge, 0.0, 0.0, 0.13f.toDouble())
    commands += PlaceLabelDrawCommand.Path(shape, fillProgramPaint(darkenArgb(request.colorArgb)))
    commands += PlaceLabelDrawCommand.Path(shape, strokeProgramPaint(request.colorArgb, 3.0 * scale))
    val centerY = top + bodyHeight / 2.0
    // With CENTER alignment, an anchor half the scaled text width past the gap puts the text's
    // left edge 8 scaled units right of the image. The image is circle-clipped only when
    // isActualImage is set.
    val anchorCenterX = if (request.image == null) {
        left + contentWidth / 2.0
    } else {
        val imageCenterX = left + 24.0 * scale + imageSize / 2.0
        commands += imageCommand(checkNotNull(request.image), imageCenterX, centerY, imageSize, request.isActualImage)
        imageCenterX + imageSize / 2.0 + 8.0 * scale + metrics.advanceWidth / 2.0
    }
    addText(
        commands = commands,
        text = request.text,
        anchorCenterX = anchorCenterX,
        centerY = centerY,
        size = textSize,
        metrics = metrics,
        align = PlaceLabelTextAlign.CENTER,
        rasterMode = textMode,
        color = COLOR_WHITE,
        effect = PlaceLabelTextEffect.Shadow(blur = 1.5 * scale, offsetY = 2.0 * scale),
    )
    return PlaceLabelDrawProgram(layout.bitmapWidth, request.outputHeight, commands)
}

/**
 * Builds two slanted parallelograms: a narrow one in the label colour and a wide white one, with
 * text in the label colour. The image is optional and the text is left-aligned after it.
 */
private fun buildSlantedProgram(
    request: PlaceLabelRasterRequest,
    measurer: PlaceLabelTextMeasurer,
): PlaceLabelDrawProgram {
    val textMode = PlaceLabelTextRasterMode.ROUNDED_GLYPH_ADVANCES
    val textWidth = measurer.measure(request.text, 20.0, textMode).advanceWidth
    // Content width is divided by 0.87 so the content fits in the white panel. Text 80 wide with
    // no image gives 131 / 0.87, about 150.6, which is above the 130 minimum.
    val desiredWidth = ((if (request.image == null) 0.0 else 56.0) + textWidth + 16.0 + 35.0) / 0.87f
    val designWidth = max(130.0, desiredWidth)
    val layout = fixedLabelLayout(request.outputWidth, request.outputHeight, 130.0, 50.0, designWidth)
    val scale = layout.scale
    val width = designWidth * scale
    val height = 50.0 * scale
    val imageSize = 32.0 * scale
    val left = (layout.bitmapWidth - width) / 2.0
    val top = (request.outputHeight - height) / 2.0
    // The slant is 35% of the height. The coloured panel takes 10% of the width and is followed by
    // a 3% gap before the white panel starts.
    val slant = height * 0.35f
    val leftWidth = width * 0.10f
    val rightStart = leftWidth + width * 0.03f
    val commands = mutableListOf<PlaceLabelDrawCommand>()
    commands += PlaceLabelDrawCommand.Path(
        path = PlaceLabelPathBuilder().apply {
            moveTo(left + slant, top)
            lineTo(left + slant + leftWidth, top)
            lineTo(left + leftWidth, top + height)
            lineTo(left, top + height)
            close()
        }.build(),
        paint = fillProgramPaint(request.colorArgb),
    )
    commands += PlaceLabelDrawCommand.Path(
        path = PlaceLabelPathBuilder().apply {
            moveTo(left + slant + rightStart, top)
            lineTo(left + width, top)
            lineTo(left + width - slant, top + height)
            lineTo(left + rightStart, top + height)
            close()
        }.build(),
        paint = fillProgramPaint(COLOR_WHITE),
    )
    // leftCenter and rightCenter are the x positions, at mid-height, of the white panel's slanted
    // left and right edges. Centring between them centres the text in the parallelogram.
    val leftCenter = left + rightStart + slant / 2.0
    val rightCenter = left + width - slant / 2.0
    val centerY = top + height / 2.0
    val textSize = 20.0 * scale
    val metrics = measurer.measure(request.text, textSize, textMode)
    val align: PlaceLabelTextAlign
    val anchorCenterX = if (request.image == null) {
        align = PlaceLabelTextAlign.CENTER
        (leftCenter + rightCenter) / 2.0
    } else {
        val imageCenterX = leftCenter + 12.0 * scale + imageSize / 2.0
        commands += imageCommand(checkNotNull(request.image), imageCenterX, centerY, imageSize, request.isActualImage)
        // With an image the text is anchored 12 scaled units past the image's right edge and
        // aligned LEFT, so its width is not needed to place it.
        align = PlaceLabelTextAlign.LEFT
        imageCenterX + imageSize / 2.0 + 12.0 * scale
    }
    addText(commands, request.text, anchorCenterX, centerY, textSize, metrics, align, textMode, request.colorArgb)
    return PlaceLabelDrawProgram(layout.bitmapWidth, request.outputHeight, commands)
}

/**
 * Builds a white rounded rectangle outlined in the label colour over a solid rounded rectangle in
 * the label colour, offset 5 units down and right. The image is optional.
 */
private fun buildRoundedProgram(
    request: PlaceLabelRasterRequest,
    measurer: PlaceLabelTextMeasurer,
): PlaceLabelDrawProgram {
    val textMode = PlaceLabelTextRasterMode.ROUNDED_GLYPH_ADVANCES
    val textWidth = measurer.measure(request.text, 20.0, textMode).advanceWidth
    // Body width is the text plus 16 (plus 54 with an image), with a minimum of 130. The extra 5
    // passed to the layout is the backing offset.
    val bodyDesignWidth = max(130.0, (if (request.image == null) 0.0 else 54.0) + textWidth + 16.0)
    val layout = fixedLabelLayout(request.outputWidth, request.outputHeight, 135.0, 55.0, bodyDesignWidth + 5.0)
    val scale = layout.scale
    val width = bodyDesignWidth * scale
    val height = 50.0 * scale
    val imageSize = 32.0 * scale
    val radius = 12.0 * scale
    val strokeWidth = 3.0 * scale
    // Body plus offset backing, width + 5 scaled units, is centred horizontally. The vertical
    // position is found the same way, so the body itself sits 2.5 scaled units up and left of
    // centre.
    val left = (layout.bitmapWidth - width - 5.0 * scale) / 2.0
    val top = (request.outputHeight - height - 5.0 * scale) / 2.0
    val commands = mutableListOf<PlaceLabelDrawCommand>()
    // The backing is shortened by strokeWidth on the right and bottom. It then shows past the body
    // by the 5-unit offset less half a stroke.
    commands += PlaceLabelDrawCommand.RoundRect(
        bounds = PlaceLabelRect(
            left = left + 5.0 * scale,
            top = top + 5.0 * scale,
            right = left + 5.0 * scale + width - strokeWidth,
            bottom = top + 5.0 * scale + height - strokeWidth,
        ),
        radius = radius,
        paint = fillProgramPaint(request.colorArgb),
    )
    // The body is inset by half the stroke width on every side, so the stroke added on this same
    // rect stays within width by height.
    val body = PlaceLabelRect(
        left = left + strokeWidth / 2.0,
        top = top + strokeWidth / 2.0,
        right = left + width - strokeWidth / 2.0,
        bottom = top + height - strokeWidth / 2.0,
    )
    commands += PlaceLabelDrawCommand.RoundRect(body, radius, fillProgramPaint(COLOR_WHITE))
    commands += PlaceLabelDrawCommand.RoundRect(body, radius, strokeProgramPaint(request.colorArgb, strokeWidth))
    val centerY = top + height / 2.0
    val textSize = 20.0 * scale
    val metrics = measurer.measure(request.text, textSize, textMode)
    val anchorCenterX: Double
    val align: PlaceLabelTextAlign
    if (request.image == null) {
        anchorCenterX = left + width / 2.0
        align = PlaceLabelTextAlign.CENTER
    } else {
        val imageCenterX = left + 12.0 * scale + imageSize / 2.0
        commands += imageCommand(checkNotNull(request.image), imageCenterX, centerY, imageSize, request.isActualImage)
        anchorCenterX = imageCenterX + imageSize / 2.0 + 10.0 * scale
        align = PlaceLabelTextAlign.LEFT
    }
    addText(commands, request.text, anchorCenterX, centerY, textSize, metrics, align, textMode, request.colorArgb)
    return PlaceLabelDrawProgram(layout.bitmapWidth, request.outputHeight, commands)
}

/**
 * Builds a sticker: an optional image tilted above the centre, text with a white outline at the
 * centre, and a small dot under the text. No body shape is drawn.
 */
private fun buildStickerProgram(
    request: PlaceLabelRasterRequest,
    measurer: PlaceLabelTextMeasurer,
): PlaceLabelDrawProgram {
    val textMode = PlaceLabelTextRasterMode.NATURAL
    val textWidth = measurer.measure(request.text, 24.0, textMode).advanceWidth
    val layout = fixedLabelLayout(
        outputWidth = request.outputWidth,
        outputHeight = request.outputHeight,
        referenceDesignWidth = 82.0,
        designHeight = 96.8f.toDouble(),
        designWidth = max(82.0, textWidth + 16.0),
    )
    // Every length here uses 90% of the layout scale, which leaves a margin around the sticker
    // inside the laid-out bitmap.
    val scale = layout.scale * 0.9f
    val imageSize = 36.0 * scale
    val imageStroke = 3.0 * scale
    val imageCorner = 4.0 * scale
    val circleRadius = 3.5 * scale
    val centerX = layout.bitmapWidth / 2.0
    val centerY = request.outputHeight / 2.0
    // Image sits above the text, tilted by -15 degrees.
    val transform = PlaceLabelTransform(centerX, centerY - 16.0 * scale, -15.0)
    val commands = mutableListOf<PlaceLabelDrawCommand>()
    // Only an actual image gets a white frame. The frame is imageStroke larger on each side, and
    // its corner radius grows by the same amount so the frame's corners follow the image's.
    request.image?.let { image ->
        if (request.isActualImage) {
            commands += PlaceLabelDrawCommand.RoundRect(
                bounds = PlaceLabelRect(
                    left = -imageSize / 2.0 - imageStroke,
                    top = -imageSize / 2.0 - imageStroke,
                    right = imageSize / 2.0 + imageStroke,
                    bottom = imageSize / 2.0 + imageStroke,
                ),
                radius = imageCorner + imageStroke,
                paint = fillProgramPaint(COLOR_WHITE),
                transform = transform,
            )
        }
        // The coordinates are centred on zero because the transform supplies the position above
        // centre and the tilt. The image and its clip share that transform.
        val rect = PlaceLabelRect(-imageSize / 2.0, -imageSize / 2.0, imageSize / 2.0, imageSize / 2.0)
        commands += PlaceLabelDrawCommand.Image(
            source = cropFillBounds(image.width, image.height, imageSize, imageSize),
            target = rect,
            transform = transform,
            clip = PlaceLabelClip.RoundRect(rect, imageCorner),
        )
    }
    val textSize = 24.0 * scale
    val metrics = measurer.measure(request.text, textSize, textMode)
    addText(
        commands = commands,
        text = request.text,
        anchorCenterX = centerX,
        centerY = centerY,
        size = textSize,
        metrics = metrics,
        align = PlaceLabelTextAlign.CENTER,
        rasterMode = textMode,
        color = request.colorArgb,
        effect = PlaceLabelTextEffect.StrokeOutline(COLOR_WHITE, 4.0 * scale),
    )
    val baseline = textBaseline(centerY, metrics)
    // The dot's centre sits one radius below a 3-unit gap under the text's descent, so its top
    // edge is 3 scaled units below the lowest glyph.
    val circleY = baseline + metrics.descent + 3.0 * scale + circleRadius
    // The white stroke is added first and the coloured fill of the same radius after it, which
    // gives the dot a white rim.
    commands += PlaceLabelDrawCommand.Circle(
        centerX = centerX,
        centerY = circleY,
        radius = circleRadius,
        paint = strokeProgramPaint(COLOR_WHITE, 2.5 * scale),
    )
    commands += PlaceLabelDrawCommand.Circle(centerX, circleY, circleRadius, fillProgramPaint(request.colorArgb))
    return PlaceLabelDrawProgram(layout.bitmapWidth, request.outputHeight, commands)
}

/**
 * Builds a marker: a dark rectangular body with a blurred inner glow and coloured border, an
 * optional white-framed image flag on the left, white text, and a stem ending in a dot below.
 */
private fun buildMarkerProgram(
    request: PlaceLabelRasterRequest,
    measurer: PlaceLabelTextMeasurer,
): PlaceLabelDrawProgram {
    val textMode = PlaceLabelTextRasterMode.NATURAL
    val textWidth = measurer.measure(request.text, 24.0, textMode).advanceWidth
    val layout = fixedLabelLayout(
        outputWidth = request.outputWidth,
        outputHeight = request.outputHeight,
        referenceDesignWidth = 156.0,
        designHeight = 100.0,
        designWidth = (if (request.image == null) 0.0 else 56.0) + max(textWidth + 28.0, 100.0),
    )
    val scale = layout.scale
    val height = 56.0 * scale
    val flagPadding = 4.0 * scale
    val pointRadius = 6.0 * scale
    val stroke = 3.5 * scale
    // The flag is a square 4 scaled units in from the body on every side. Its slot, flagSide plus
    // both paddings, is 56 design units, which matches the 56 added to the layout width.
    val flagSide = height - flagPadding * 2.0
    val flagWidth = if (request.image == null) 0.0 else flagSide + flagPadding * 2.0
    val textSize = 24.0 * scale
    val metrics = measurer.measure(request.text, textSize, textMode)
    // Text body width uses the text measured at the scaled size, with a minimum of 100 scaled
    // units, so the body follows the text actually drawn.
    val textBodyWidth = max(metrics.advanceWidth + 28.0 * scale, 100.0 * scale)
    val width = flagWidth + textBodyWidth
    val totalHeight = height + 28.0 * scale + pointRadius * 2.0
    val left = (layout.bitmapWidth - width) / 2.0
    // Outside preview the whole marker, body through dot, ends exactly at the vertical middle, so
    // the bottom of the dot marks the anchor point.
    val top = if (request.preview) {
        request.outputHeight / 2.0 - totalHeight / 2.0
    } else {
        request.outputHeight / 2.0 - totalHeight
    }
    val body = PlaceLabelRect(left, top, left + width, top + height)
    val commands = mutableListOf<PlaceLabelDrawCommand>()
    commands += PlaceLabelDrawCommand.Rect(body, fillProgramPaint(darkenArgb(request.colorArgb)))
    val innerInset = 2.0 * scale
    // A blurred coloured stroke inset by 2 scaled units is clipped to the body rect. The glow is
    // then kept inside the body and cut off at its edge.
    commands += PlaceLabelDrawCommand.Rect(
        bounds = PlaceLabelRect(left + innerInset, top + innerInset, left + width - innerInset, top + height - innerInset),
        paint = strokeProgramPaint(glowArgb(request.colorArgb), 4.0 * scale, alpha = 0.6, blurRadius = 4.0 * scale),
        clip = PlaceLabelClip.Rect(body),
    )
    // The border is inset by half its width so it stays inside the body, on top of the glow.
    commands += PlaceLabelDrawCommand.Rect(
        bounds = PlaceLabelRect(left + stroke / 2.0, top + stroke / 2.0, left + width - stroke / 2.0, top + height - stroke / 2.0),
        paint = strokeProgramPaint(request.colorArgb, stroke),
    )
    addText(
        commands = commands,
        text = request.text,
        anchorCenterX = left + flagWidth + textBodyWidth / 2.0,
        centerY = top + height / 2.0,
        size = textSize,
        metrics = metrics,
        align = PlaceLabelTextAlign.CENTER,
        rasterMode = textMode,
        color = COLOR_WHITE,
    )
    val anchor = left + width / 2.0
    val bodyBottom = top + height
    val pointEnd = bodyBottom + 28.0 * scale
    commands += PlaceLabelDrawCommand.Line(
        startX = anchor,
        startY = bodyBottom,
        endX = anchor,
        endY = pointEnd,
        paint = strokeProgramPaint(COLOR_WHITE, 2.0 * scale, cap = PlaceLabelStrokeCap.ROUND),
    )
    // The dot's centre is one radius below the stem's end, so its top edge meets the stem.
    commands += PlaceLabelDrawCommand.Circle(anchor, pointEnd + pointRadius, pointRadius, fillProgramPaint(COLOR_WHITE))
    // The flag is added after the text, but it fills only the slot left of the text area. The
    // image is not circle-clipped here.
    request.image?.let { image ->
        val flagLeft = left + flagPadding
        val flagTop = top + flagPadding
        commands += PlaceLabelDrawCommand.Rect(
            bounds = PlaceLabelRect(flagLeft, flagTop, flagLeft + flagSide, flagTop + flagSide),
            paint = fillProgramPaint(COLOR_WHITE),
        )
        commands += imageCommand(image, flagLeft + flagSide / 2.0, flagTop + flagSide / 2.0, flagSide, false)
    }
    return PlaceLabelDrawProgram(layout.bitmapWidth, request.outputHeight, commands)
}

/**
 * Builds a white rounded speech bubble with a light-grey outline and a blurred shadow. The bubble
 * has an optional circular image on the left and text in the label colour. The bitmap may be
 * widened beyond the layout width.
 */
private fun buildChatProgram(
    request: PlaceLabelRasterRequest,
    measurer: PlaceLabelTextMeasurer,
): PlaceLabelDrawProgram {
    val textMode = PlaceLabelTextRasterMode.NATURAL
    val textWidth = measurer.measure(request.text, 22.0, textMode).advanceWidth
    // Design width is the text plus 40, or plus 88 with an image, with a minimum of 140. The extra
    // 28 is room for the shadow and margin.
    val layout = fixedLabelLayout(request.outputWidth, request.outputHeight, 168.0, 102.0, max(textWidth + if (request.image == null) 40.0 else 88.0, 140.0) + 28.0)
    val scale = layout.scale
    val bodyHeight = 56.0 * scale
    val arrowWidth = 16.0 * scale
    val arrowHeight = 16.0 * scale
    val circleSize = 40.0 * scale
    val stroke = 3.0 * scale
    val textSize = 22.0 * scale
    val metrics = measurer.measure(request.text, textSize, textMode)
    // The leading slot holds a 10-unit inset, the 40-unit image circle and a ring of one stroke
    // width on each side, which is 56 design units.
    val leadingContentWidth = if (request.image == null) 0.0 else 10.0 * scale + circleSize + stroke * 2.0
    val contentWidth = max(leadingContentWidth + 12.0 * scale + metrics.advanceWidth + 20.0 * scale, 140.0 * scale)
    val maxRadius = bodyHeight / 2.0
    // Radius is arrowWidth capped at half the body height. At the design sizes this is min(16,
    // 28), so 16.
    val radius = arrowWidth.coerceAtMost(maxRadius)
    // Horizontal position of the pointer tip, measured from the body's left edge; the bitmap is centred on it.
    val edge = radius + (contentWidth - radius * 2.0) * 0.7f
    // Width is made large enough for a 16-unit margin past the tip on both sides of the centre.
    // With scale 1 and contentWidth 140, edge is 16 + 108 × 0.7 = 91.6, which gives at least 215
    // pixels after toInt.
    val width = max(layout.bitmapWidth.toDouble(), (edge + 16.0 * scale) * 2.0).toInt()
    // This places the tip at width / 2. In the example above, left is 107.5 − 91.6 = 15.9.
    val left = width / 2.0 - edge
    // The two options mirror the pin style: centred in preview, otherwise the arrow's bottom sits
    // at the vertical middle.
    val top = if (request.preview) {
        request.outputHeight / 2.0 - (bodyHeight + arrowHeight) / 2.0
    } else {
        request.outputHeight / 2.0 - bodyHeight - arrowHeight
    }
    val commands = mutableListOf<PlaceLabelDrawCommand>()
    commands += PlaceLabelDrawCommand.Path(
        path = roundedTooltipPath(left + 4.0 * scale, top + 6.0 * scale, contentWidth, bodyHeight, arrowWidth, arrowHeight, 0.7f.toDouble(), 0.15f.toDouble()),
        paint = fillProgramPaint(COLOR_BLACK, 0.25, blurRadius = 12.0 * scale),
    )
    val shape = roundedTooltipPath(left, top, contentWidth, bodyHeight, arrowWidth, arrowHeight, 0.7f.toDouble(), 0.15f.toDouble())
    commands += PlaceLabelDrawCommand.Path(shape, fillProgramPaint(COLOR_WHITE))
    commands += PlaceLabelDrawCommand.Path(shape, strokeProgramPaint(COLOR_LIGHT_GREY, 1.0 * scale))
    if (request.image == null) {
        addText(commands, request.text, left + contentWidth / 2.0, top + bodyHeight / 2.0, textSize, metrics, PlaceLabelTextAlign.CENTER, textMode, request.colorArgb)
    } else {
        val textX = left + leadingContentWidth + 12.0 * scale
        addText(commands, request.text, textX, top + bodyHeight / 2.0, textSize, metrics, PlaceLabelTextAlign.LEFT, textMode, request.colorArgb)
        val circleCenterX = left + 10.0 * scale + circleSize / 2.0
        val circleCenterY = top + bodyHeight / 2.0
        // A white disc of radius circleSize / 2 + stroke is added before the circle-clipped image,
        // which leaves a white ring around the image.
        commands += PlaceLabelDrawCommand.Circle(circleCenterX, circleCenterY, circleSize / 2.0 + stroke, fillProgramPaint(COLOR_WHITE))
        commands += imageCommand(checkNotNull(request.image), circleCenterX, circleCenterY, circleSize, true)
    }
    // The program uses the possibly widened width, not layout.bitmapWidth, unlike the other
    // styles.
    return PlaceLabelDrawProgram(width, request.outputHeight, commands)
}

/**
 * Appends the text command, preceded by an optional effect command that uses the same text,
 * anchor, size, advance width, alignment and raster mode so both line up. Adding the effect first
 * keeps it beneath the main text.
 */
private fun addText(
    commands: MutableList<PlaceLabelDrawCommand>,
    text: String,
    anchorCenterX: Double,
    centerY: Double,
    size: Double,
    metrics: PlaceLabelTextMetrics,
    align: PlaceLabelTextAlign,
    rasterMode: PlaceLabelTextRasterMode,
    color: Int,
    effect: PlaceLabelTextEffect = PlaceLabelTextEffect.None,
) {
    // A Shadow shifts the baseline down by offsetY and uses blurred black at
    // PLACE_LABEL_TEXT_SHADOW_ALPHA. A StrokeOutline draws the text as a round-capped,
    // round-joined stroke in its own colour and width.
    when (effect) {
        PlaceLabelTextEffect.None -> Unit
        is PlaceLabelTextEffect.Shadow -> commands += PlaceLabelDrawCommand.Text(
            text = text,
            anchorX = anchorCenterX,
            baselineY = textBaseline(centerY, metrics) + effect.offsetY,
            size = size,
            advanceWidth = metrics.advanceWidth,
            align = align,
            rasterMode = rasterMode,
            paint = fillProgramPaint(COLOR_BLACK, PLACE_LABEL_TEXT_SHADOW_ALPHA, blurRadius = effect.blur),
        )

        is PlaceLabelTextEffect.StrokeOutline -> commands += PlaceLabelDrawCommand.Text(
            text = text,
            anchorX = anchorCenterX,
            baselineY = textBaseline(centerY, metrics),
            size = size,
            advanceWidth = metrics.advanceWidth,
            align = align,
            rasterMode = rasterMode,
            paint = strokeProgramPaint(
                color = effect.color,
                width = effect.width,
                cap = PlaceLabelStrokeCap.ROUND,
                join = PlaceLabelStrokeJoin.ROUND,
            ),
        )
    }
    commands += PlaceLabelDrawCommand.Text(
        text = text,
        anchorX = anchorCenterX,
        baselineY = textBaseline(centerY, metrics),
        size = size,
        advanceWidth = metrics.advanceWidth,
        align = align,
        rasterMode = rasterMode,
        paint = textProgramPaint(color),
    )
}

/**
 * Builds an Image command whose target is a size-by-size square centred on the given point. When
 * circle is set it is clipped to a circle of radius size / 2 on the same centre.
 */
private fun imageCommand(
    image: PlaceLabelRasterImage,
    centerX: Double,
    centerY: Double,
    size: Double,
    circle: Boolean,
): PlaceLabelDrawCommand.Image {
    val half = size / 2.0
    val target = PlaceLabelRect(centerX - half, centerY - half, centerX + half, centerY + half)
    return PlaceLabelDrawCommand.Image(
        source = cropFillBounds(image.width, image.height, size, size),
        target = target,
        clip = if (circle) PlaceLabelClip.Circle(centerX, centerY, half) else null,
    )
}

/**
 * If ascent is a negative offset above the baseline and descent a positive one below it, this
 * centres the ascent-to-descent box on centerY. For example, ascent −18 and descent 5 give a
 * baseline at centerY + 6.5 and a box from centerY − 11.5 to centerY + 11.5.
 */
private fun textBaseline(centerY: Double, metrics: PlaceLabelTextMetrics): Double =
    centerY - (metrics.descent + metrics.ascent) / 2.0

/**
 * Fill paint whose colour passes through argbWithFloatAlpha with the given alpha. An optional blur
 * radius is used for shadows.
 */
private fun fillProgramPaint(
    color: Int,
    alpha: Double = 1.0,
    blurRadius: Double? = null,
): PlaceLabelProgramPaint = PlaceLabelProgramPaint(
    argb = argbWithFloatAlpha(color, alpha),
    blurRadius = blurRadius,
)

/**
 * Text paint takes the colour as given, without going through argbWithFloatAlpha.
 */
private fun textProgramPaint(color: Int): PlaceLabelProgramPaint = PlaceLabelProgramPaint(argb = color)

/**
 * Stroke paint with butt caps and miter joins unless other values are passed. The alpha and blur
 * defaults are the same as for fill paint.
 */
private fun strokeProgramPaint(
    color: Int,
    width: Double,
    alpha: Double = 1.0,
    cap: PlaceLabelStrokeCap = PlaceLabelStrokeCap.BUTT,
    join: PlaceLabelStrokeJoin = PlaceLabelStrokeJoin.MITER,
    blurRadius: Double? = null,
): PlaceLabelProgramPaint = PlaceLabelProgramPaint(
    argb = argbWithFloatAlpha(color, alpha),
    mode = PlaceLabelPaintMode.STROKE,
    strokeWidth = width,
    cap = cap,
    join = join,
    blurRadius = blurRadius,
)
