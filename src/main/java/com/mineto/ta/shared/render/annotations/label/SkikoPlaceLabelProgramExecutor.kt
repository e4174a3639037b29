/*
 * Rasterises a place-label draw program into straight RGBA bytes with Skia. render makes a
 * premultiplied N32 raster surface at the program's size, clears it, and replays the commands in
 * list order through draw. draw wraps each command in its optional transform and clip, then
 * dispatches on the command kind. Text uses a font built from the shared typeface, and image
 * commands copy regions of the single prepared image given to render. Pixels are read back only
 * after every command has run, so later commands paint over earlier ones.
 */
package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.render.overlay.readStraightRgbaBytes
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Image
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.RRect
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import org.jetbrains.skia.Surface
import org.jetbrains.skia.Typeface
import org.jetbrains.skia.impl.use

/**
 * The typeface is held for the executor's lifetime and passed to placeLabelFont for every text
 * command; nothing here closes it.
 */
internal class SkikoPlaceLabelProgramExecutor(
    private val typeface: Typeface,
) {
    /**
     * image may be null only when the program has no Image command; otherwise draw fails with
     * IllegalStateException from checkNotNull.
     */
    fun render(
        program: PlaceLabelDrawProgram,
        image: Image?,
    ): PlaceLabelRasterResult =
        Surface.makeRasterN32Premul(program.width, program.height).use { surface ->
            val canvas = surface.canvas
            // Clearing to fully transparent makes pixels that no command covers come out with zero
            // alpha.
            canvas.clear(0x00000000)
            // List order is paint order, because each command draws over what the earlier ones
            // left.
            for (command in program.commands) {
                draw(canvas, command, image)
            }
            // Pixels are read inside use, before the surface is closed, and converted from the
            // surface's premultiplied form to straight RGBA.
            PlaceLabelRasterResult(
                program.width,
                program.height,
                readStraightRgbaBytes(surface, program.width, program.height),
            )
        }

    private fun draw(
        canvas: Canvas,
        command: PlaceLabelDrawCommand,
        image: Image?,
    ) {
        // Every command kind, text and image included, passes through the same transform, clip and
        // restore wrapper.
        withCommandState(canvas, command) {
            when (command) {
                is PlaceLabelDrawCommand.Path ->
                    withProgramPaint(command.paint) { paint ->
                        command.path.toSkiaPath().use { path ->
                            canvas.drawPath(path, paint)
                        }
                    }
                is PlaceLabelDrawCommand.Rect ->
                    withProgramPaint(command.paint) { paint ->
                        canvas.drawRect(command.bounds.toSkiaRect(), paint)
                    }
                is PlaceLabelDrawCommand.RoundRect ->
                    withProgramPaint(command.paint) { paint ->
                        canvas.drawRRect(
                            RRect.makeLTRB(
                                command.bounds.left.toFloat(),
                                command.bounds.top.toFloat(),
                                command.bounds.right.toFloat(),
                                command.bounds.bottom.toFloat(),
                                command.radius.toFloat(),
                                command.radius.toFloat(),
                            ),
                            paint,
                        )
                    }
                is PlaceLabelDrawCommand.Line ->
                    withProgramPaint(command.paint) { paint ->
                        canvas.drawLine(
                            command.startX.toFloat(),
                            command.startY.toFloat(),
                            command.endX.toFloat(),
                            command.endY.toFloat(),
                            paint,
                        )
                    }
                is PlaceLabelDrawCommand.Circle ->
                    withProgramPaint(command.paint) { paint ->
                        canvas.drawCircle(
                            command.centerX.toFloat(),
                            command.centerY.toFloat(),
                            command.radius.toFloat(),
                            paint,
                        )
                    }
                is PlaceLabelDrawCommand.Text -> drawText(canvas, command)
                is PlaceLabelDrawCommand.Image ->
                    drawImage(canvas, command, checkNotNull(image) {
                        "place-label program requested an absent prepared image"
                    })
            }
        }
    }

    private fun drawText(canvas: Canvas, command: PlaceLabelDrawCommand.Text) {
        placeLabelFont(typeface, command.size.toFloat()).use { font ->
            // Non-left-aligned text is centred on the anchor using its advance width.
            val naturalLeft = if (command.align == PlaceLabelTextAlign.LEFT) {
                command.anchorX
            } else {
                // The width comes from the command and is not measured with the font here; for
                // example, anchorX 100 and advanceWidth 40 give a left edge of 80.
                command.anchorX - command.advanceWidth / 2.0
            }
            withProgramPaint(command.paint) { paint ->
                when (command.rasterMode) {
                    // Draws the string with the font's own glyph positioning, starting at
                    // naturalLeft on the baseline.
                    PlaceLabelTextRasterMode.NATURAL -> canvas.drawString(
                        command.text,
                        naturalLeft.toFloat(),
                        command.baselineY.toFloat(),
                        font,
                        paint,
                    )
                    // Draws a prebuilt glyph run instead; if it yields no blob, this command draws
                    // nothing.
                    PlaceLabelTextRasterMode.ROUNDED_GLYPH_ADVANCES ->
                        placeLabelGlyphRun(font, command.text).blob?.use { blob ->
                            canvas.drawTextBlob(
                                blob,
                                naturalLeft.toFloat(),
                                command.baselineY.toFloat(),
                                paint,
                            )
                        }
                }
            }
        }
    }

    /**
     * Scales the source rectangle, in image pixels, into the target rectangle with linear
     * filtering; the final true keeps sampling inside the source rectangle.
     */
    private fun drawImage(
        canvas: Canvas,
        command: PlaceLabelDrawCommand.Image,
        image: Image,
    ) {
        // A fresh anti-aliased paint is used, so image drawing does not use the paint of any other
        // command.
        Paint().use { paint ->
            paint.isAntiAlias = true
            canvas.drawImageRect(
                image,
                Rect.makeLTRB(
                    command.source.left.toFloat(),
                    command.source.top.toFloat(),
                    command.source.right.toFloat(),
                    command.source.bottom.toFloat(),
                ),
                command.target.toSkiaRect(),
                SamplingMode.LINEAR,
                paint,
                true,
            )
        }
    }

    // Applies the command's transform and clip around the drawing, restoring the canvas afterwards.
    private inline fun withCommandState(
        canvas: Canvas,
        command: PlaceLabelDrawCommand,
        draw: () -> Unit,
    ) {
        val transform = command.transform
        val clip = command.clip
        // Fast path: with neither a transform nor a clip, there is no save or restore.
        if (transform == null && clip == null) {
            draw()
            return
        }
        canvas.save()
        try {
            if (transform != null) {
                // Translation comes before rotation, so rotation turns about the translated
                // origin; for example, translate (10,20) and rotate 90 put point (5,0) at (10,25).
                canvas.translate(transform.translateX.toFloat(), transform.translateY.toFloat())
                canvas.rotate(transform.rotationDegrees.toFloat())
            }
            // The clip is applied after the transform, so its coordinates are in the transformed
            // space.
            if (clip != null) {
                applyClip(canvas, clip)
            }
            draw()
        } finally {
            // The restore runs in finally so that save and restore stay balanced even when drawing
            // throws.
            canvas.restore()
        }
    }

    /**
     * Each clip intersects the canvas's current clip. The rectangle clip uses the call's default
     * anti-aliasing, while the circle and round-rect paths are clipped with anti-aliasing on.
     */
    private fun applyClip(canvas: Canvas, clip: PlaceLabelClip) {
        when (clip) {
            is PlaceLabelClip.Rect -> canvas.clipRect(clip.bounds.toSkiaRect())
            is PlaceLabelClip.Circle -> PathBuilder().use { builder ->
                builder.addCircle(
                    clip.centerX.toFloat(),
                    clip.centerY.toFloat(),
                    clip.radius.toFloat(),
                )
                // detach turns the built circle into a path, which is closed right after the clip
                // is applied.
                builder.detach().use { path -> canvas.clipPath(path, true) }
            }
            is PlaceLabelClip.RoundRect -> PathBuilder().use { builder ->
                builder.addRRect(
                    RRect.makeLTRB(
                        clip.bounds.left.toFloat(),
                        clip.bounds.top.toFloat(),
                        clip.bounds.right.toFloat(),
                        clip.bounds.bottom.toFloat(),
                        clip.radius.toFloat(),
                        clip.radius.toFloat(),
                    )
                )
                builder.detach().use { path -> canvas.clipPath(path, true) }
            }
        }
    }
}
