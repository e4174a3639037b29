/*
 * prepare warms the image cache for every route country at the style's bitmap height and, for
 * passport styles, loads the label typeface. Both draw and replay go through advance. advance
 * converts the frame index to nanoseconds, derives the style's content from the previous content,
 * draws it, and stores the new content and bounds. The content carries animation start times and
 * earlier countries from frame to frame, so frames must be advanced in order; replay keeps that
 * state current without drawing on screen. reset restarts the animations, and release frees the
 * cache, the typeface and the scratch surface.
 */
package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFlagRenderer
import com.mineto.ta.shared.render.overlay.OverlayFontName
import com.mineto.ta.shared.render.overlay.OverlayPresentationBounds
import com.mineto.ta.shared.render.overlay.loadBundledTypeface
import com.obtarix.routemap.Flag
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Font
import org.jetbrains.skia.Image
import org.jetbrains.skia.Surface
import org.jetbrains.skia.Typeface

/**
 * Export flag overlay: keeps the [FlagContent] of [flag]'s style from frame to frame and draws it
 * with drawStacked, drawCarousel, drawSpotlight or drawPassport. Frame time is frameIndex / fps.
 */
class RouteFlagRenderer(
    private val flag: Flag,
    private val routeFlags: RouteFlags,
    private val assets: OverlayAssets,
    private val fps: Int,
    private val width: Int,
    private val height: Int,
) : OverlayFlagRenderer {
    private val images = FlagImageCache(assets)
    private val aspect = if (flag.shape == Flag.Shape.RECTANGLE) FlagAspect.WIDE else FlagAspect.SQUARE
    /**
     * A zero or negative scale falls back to 1.
     */
    private val scale = flag.scale.takeIf { it > 0f } ?: 1f
    private val edgeInset = dpPx(FLAG_EDGE_INSET_DP, width, height)
    /**
     * Passport styles scale the text size by the passport multiplier; STACKED and any other style
     * use the plain text size.
     */
    private val flagHeight = when (flag.style) {
        Flag.Style.PASSPORT_STAMP, Flag.Style.PASSPORT_STACK ->
            dpPx(FLAG_TEXT_SIZE_DP * PASSPORT_HEIGHT_MULTIPLIER * scale, width, height)
        Flag.Style.CAROUSEL -> dpPx(CAROUSEL_BITMAP_DP * scale, width, height)
        Flag.Style.SPOTLIGHT -> dpPx(PASSPORT_BASE_STAMP_HEIGHT * scale, width, height)
        else -> dpPx(FLAG_TEXT_SIZE_DP * scale, width, height)
    }
    /**
     * Loaded on first use and closed in release.
     */
    private var labelTypeface: Typeface? = null
    /**
     * Each call makes a new Font on the shared typeface, so the caller must close it.
     */
    private val labelFont = PassportLabelFont { sizePx -> Font(passportTypeface(), sizePx.toFloat()) }
    /**
     * A 1×1 surface created on the first replay and reused after that.
     */
    private var scratch: Surface? = null
    /**
     * The style's animation state from the previous frame.
     */
    private var content: FlagContent? = null
    /**
     * The rect drawn in the last advance; null when nothing was drawn.
     */
    private var bounds: FRect? = null
    private var released = false

    override fun prepare(planStates: List<FrameState>) {
        check(!released) { "flag renderer has been released" }
        val px = imageHeightPx()
        // Loads each country's image at the same height that draws will ask for, so later frames
        // hit the cache.
        routeFlags.countries.forEach { code -> images.flagImage(code, aspect, px) }
        if (isPassport()) passportTypeface()
    }

    override fun draw(canvas: Canvas, frameIndex: Int, state: FrameState?): Boolean {
        check(!released) { "flag renderer has been released" }
        advance(canvas, frameIndex)
        // True when the last advance drew something.
        return bounds != null
    }

    override fun replay(frameIndex: Int, state: FrameState?) {
        check(!released) { "flag renderer has been released" }
        // The draw functions also advance the animation state, so replay draws off screen.
        val surface = scratch ?: Surface.makeRasterN32Premul(1, 1).also { scratch = it }
        advance(surface.canvas, frameIndex)
    }

    override fun reset() {
        // The next frame starts the animations afresh; the cached images stay.
        content = null
        bounds = null
    }

    override fun release() {
        if (released) return
        released = true
        content = null
        images.release()
        labelTypeface?.close()
        // Bounds are not cleared here.
        scratch?.close()
    }

    override fun getContentBounds(): OverlayPresentationBounds? = bounds?.toPresentationBounds()

    private fun advance(canvas: Canvas, frameIndex: Int) {
        // The multiplication is done in Long before dividing, so fractions of a second survive;
        // for example, frame 45 at 30 fps gives 1,500,000,000 ns.
        val now = frameIndex.toLong() * 1_000_000_000L / fps
        // Every style gets its images through the one cache, at the renderer's aspect.
        val provider = { code: String, heightPx: Int -> images.flagImage(code, aspect, heightPx) }
        // Each branch yields the content to keep and the rect it drew.
        val (next, rect) = when (flag.style) {
            Flag.Style.STACKED -> {
                // traversedContent gets the previous content, cast to this style's type, along
                // with the countries traversed so far; a null result draws nothing and clears the
                // content.
                val state = traversedContent(content, routeFlags.traversedAt(frameIndex), now, { it as? Stacked }, ::Stacked)
                state?.let {
                    drawStacked(
                        canvas, width, height, flag.position, flagHeight, edgeInset, flag.shape, flag.border_color,
                        it, STACKED_ANIM_MS, now, provider, defaultAnchor,
                    )
                } ?: (null to null)
            }
            Flag.Style.CAROUSEL -> {
                // The carousel keeps carouselFrame's state even when drawing returns no rect.
                val state = carouselFrame(content, routeFlags.countries, routeFlags.currentIndexAt(frameIndex), now)
                state to state?.let {
                    drawCarousel(
                        canvas, width, height, flag.position, it, CAROUSEL_ANIM_MS, now, flag.border_color, flag.shape,
                        scale, imageHeightPx(), edgeInset, provider,
                    )
                }
            }
            Flag.Style.SPOTLIGHT -> {
                val code = routeFlags.currentAt(frameIndex)
                val shown = (content as? Spotlight)?.displayCountry
                // The content is kept as it is while the country is unchanged; a null country
                // starts the clear; a new country starts a switch.
                val state = when {
                    code == shown -> content
                    code == null -> clearSpotlight(content, now)
                    else -> setSpotlightCountry(content, code, now)
                }
                (state as? Spotlight)?.let {
                    drawSpotlight(canvas, width, height, it, SPOTLIGHT_FADE_MS, now, flag.border_color, flag.shape, imageHeightPx(), provider)
                } ?: (state to null)
            }
            Flag.Style.PASSPORT_STAMP -> {
                val state = traversedContent(content, routeFlags.traversedAt(frameIndex), now, { it as? PassportStamp }, ::PassportStamp)
                // copyWith lets drawPassport return the updated state as the concrete passport
                // type.
                state?.let { passport(canvas, it, true, now, provider) { p, a, s -> it.copy(previousCountries = p, animatingCountry = a, animStart = s) } }
                    ?: (null to null)
            }
            Flag.Style.PASSPORT_STACK -> {
                val state = traversedContent(content, routeFlags.traversedAt(frameIndex), now, { it as? PassportStack }, ::PassportStack)
                state?.let { passport(canvas, it, false, now, provider) { p, a, s -> it.copy(previousCountries = p, animatingCountry = a, animStart = s) } }
                    ?: (null to null)
            }
            else -> null to null
        }
        // Stored for the next advance.
        content = next
        bounds = rect
    }

    /**
     * Shared by both passport styles; isStamp tells them apart.
     */
    private fun <T : TraversedFlagContent> passport(
        canvas: Canvas,
        state: T,
        isStamp: Boolean,
        now: Long,
        provider: (String, Int) -> Image?,
        copyWith: (List<String>, String?, Long) -> T,
    ): Pair<T, FRect?> = drawPassport(
        canvas, width, height, flag.position, flagHeight, edgeInset, state, isStamp, PASSPORT_ANIM_MS, now,
        flag.border_color, flag.shape, provider, defaultAnchor, labelFont, copyWith,
    )

    /**
     * Used by prepare and imageHeightPx.
     */
    private fun isPassport(): Boolean = flag.style == Flag.Style.PASSPORT_STAMP || flag.style == Flag.Style.PASSPORT_STACK

    // The bitmap height each style asks the image provider for.
    private fun imageHeightPx(): Int = if (isPassport()) maxOf(flagHeight.toInt(), 24) else maxOf(flagHeight.toInt(), 1)

    /**
     * Cached after the first load, so prepare's call and later draws share one typeface.
     */
    private fun passportTypeface(): Typeface = labelTypeface
        ?: loadBundledTypeface(assets.font(OverlayFontName.ROBOTO_MONO_BOLD), OverlayFontName.ROBOTO_MONO_BOLD)
            .also { labelTypeface = it }
}
