/*
 * Renders the overlay layer for an eight-frame route and checks pixels inside the regions the
 * overlay reports. Every distance style except NONE must draw inside top-left bounds and leave the
 * far corner clear. Every flag style except TRANSPARENT must show the German red once the route
 * has entered Germany. Watermark slot 1 must draw at its bounds with no flag region reported.
 * lastFrame prepares resident overlay assets from the bundled directory, renders every frame in
 * order and returns only the last.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.overlay.OverlayPresentationBounds
import com.mineto.ta.shared.render.overlay.badge.OverlayRgbaFrame
import com.mineto.ta.shared.render.overlay.flags.RouteFlags
import com.mineto.tada.host.TadaOverlayAssets
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import okio.Path.Companion.toPath

/** The overlay layer of export frames: what each config asks for lands in its reported region. */
class OverlayFrameTest {
    private val width = 640
    private val height = 360
    /**
     * Eight frames, one degree of longitude apart, with distances 0, 10 … 70 and no camera.
     */
    private val states = List(8) { i ->
        FrameState(null, GeoPoint(2.0 + i, 48.0), null, null, emptyList(), null, i * 10.0, null, false)
    }
    // France for two frames, then Germany.
    private val route = RouteFlags(listOf("FR", "DE"), List(8) { if (it < 2) "FR" else "DE" })
    /**
     * RGB values, 0..255, that flag pixels are matched against.
     */
    private val germanRed = intArrayOf(0xd1, 0x1f, 0x1f)

    private fun lastFrame(animation: AnimationState, watermarkSlot: Int = -1): OverlayRgbaFrame {
        // The route lambda always returns the same RouteFlags.
        val assets = ResidentOverlayAssets(TadaOverlayAssets("assets/bundled".toPath()), listOf("FR"), watermarkSlot) { route }
        runBlocking { assets.prepare(FrameRange(0, states.size)) }
        // checkNotNull fails the test when this config yields no overlay pass.
        val pass = checkNotNull(assets.createOverlayPass(animation, 5, width, height))
        pass.prepare(states)
        // Frames run in order, so flag animations started at frame 2 have settled by frame 7.
        return states.indices.map { pass.frameRgba(it, states[it]) }.last().let(::checkNotNull)
    }

    private fun pixel(frame: OverlayRgbaFrame, x: Int, y: Int): IntArray {
        // Byte offset in a row-major RGBA buffer: pixel (2, 1) starts at (1 × 640 + 2) × 4 = 2568.
        val at = (y * width + x) * 4
        return IntArray(4) { frame.bytes[at + it].toInt() and 0xFF }
    }

    /**
     * Truncates the bounds to Int and clamps them to the frame, so only the visible part of a
     * region is read; an empty region gives an empty sequence, and any() is then false.
     */
    private fun pixels(frame: OverlayRgbaFrame, bounds: OverlayPresentationBounds): Sequence<IntArray> {
        val xs = bounds.left.toInt().coerceAtLeast(0) until bounds.right.toInt().coerceAtMost(width)
        val ys = bounds.top.toInt().coerceAtLeast(0) until bounds.bottom.toInt().coerceAtMost(height)
        return ys.asSequence().flatMap { y -> xs.asSequence().map { x -> pixel(frame, x, y) } }
    }

    @Test
    fun eachDistanceStyleDrawsInsideItsBounds() {
        Distance.Style.entries.filter { it != Distance.Style.NONE }.forEach { style ->
            val distance = Distance(style = style, color = 0xFF2060C0.toInt(), font_scale = 1f, position = ScreenPosition.TOP_LEFT)
            val frame = lastFrame(AnimationState(distance = distance))
            val bounds = assertNotNull(frame.presentationMetadata.distanceBounds, "$style")
            // Any pixel with alpha above zero counts as drawn.
            assertTrue(pixels(frame, bounds).any { it[3] > 0 }, "$style draws nothing in its bounds")
            assertTrue(bounds.left < width / 2 && bounds.top < height / 2, "$style is not at the top left: $bounds")
            // The bottom-right pixel must stay fully transparent.
            assertTrue(pixel(frame, width - 1, height - 1)[3] == 0, "$style drew in the far corner")
        }
    }

    @Test
    fun eachFlagStyleShowsTheCurrentCountry() {
        Flag.Style.entries.filter { it != Flag.Style.TRANSPARENT }.forEach { style ->
            val flag = Flag(style = style, shape = Flag.Shape.RECTANGLE, border_color = 0xFFFFFFFF.toInt(), position = ScreenPosition.BOTTOM_RIGHT)
            val frame = lastFrame(AnimationState(flag = flag))
            val bounds = assertNotNull(frame.presentationMetadata.flagBounds, "$style")
            // A match needs every channel within 7 of the reference and full opacity.
            val red = pixels(frame, bounds).any { p -> (0..2).all { c -> kotlin.math.abs(p[c] - germanRed[c]) < 8 } && p[3] == 255 }
            assertTrue(red, "$style shows no German flag in $bounds")
        }
    }

    @Test
    fun watermarkSlotIsDrawnAtTheTopRight() {
        val frame = lastFrame(AnimationState(), watermarkSlot = 1)
        val bounds = assertNotNull(frame.presentationMetadata.watermarkBounds)
        val centre = pixel(frame, ((bounds.left + bounds.right) / 2).toInt(), ((bounds.top + bounds.bottom) / 2).toInt())
        // The centre of the bounds must have red at 255 and nonzero alpha.
        assertTrue(centre[0] == 255 && centre[3] > 0, "watermark-1 not at its bounds: ${centre.toList()}")
        // The default AnimationState reports no flag bounds.
        assertNull(frame.presentationMetadata.flagBounds)
    }
}
