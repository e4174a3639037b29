/*
 * Renders one RGBA overlay per frame from a distance badge, an optional flag renderer and an
 * optional watermark, all drawn onto one reused raster surface. Distance settings come from the
 * config at construction and are replaced by updateDistance. prepare records the largest plan
 * distance so that progress can be worked out. frameRgba and replay both advance the same distance
 * state, but only frameRgba draws. frameRgba returns the previous frame when its cache key
 * matches, otherwise it redraws and reads the pixels back through a readback ring. Every public
 * method except release fails once release has run.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.render.StraightRgbaReadbackRing
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFlagRenderer
import com.mineto.ta.shared.render.overlay.OverlayPresentationMetadata
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Distance
import com.obtarix.routemap.ScreenPosition
import kotlin.ranges.coerceIn
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Surface

class OverlayPass(
    config: AnimationState,
    watermarkSlot: Int,
    private val viewportWidth: Int,
    private val viewportHeight: Int,
    assets: OverlayAssets,
) {
    /**
     * Derived from the viewport size; feeds both the badge text size and the badge request.
     */
    private val scale = resolutionScale(viewportWidth, viewportHeight)
    private var style = config.distance?.style ?: Distance.Style.NONE
    private var unitSymbol = UNIT_SYMBOL[config.distance?.unit] ?: "km"
    private var unitMultiplier = UNIT_MULTIPLIER[config.distance?.unit] ?: 1.0
    private var color = config.distance?.color ?: 0
    private var fontScale = config.distance?.font_scale ?: 0f
    private var position = config.distance?.position ?: ScreenPosition.BOTTOM_CENTER
    /**
     * A negative slot means no watermark is drawn at all.
     */
    private val watermark: Watermark? = watermarkSlot.takeIf { it >= 0 }
        ?.let { Watermark(it, viewportWidth, viewportHeight, assets) }

    private val typefaces = TypefaceCache(assets)
    private val badge = BadgeScope(typefaces)
    private var flagRenderer: OverlayFlagRenderer? = null

    private var surface: Surface? = null
    private val readbacks = StraightRgbaReadbackRing(viewportWidth, viewportHeight)

    private var totalDistance = 0.0
    private var lastDistanceKm: Double? = null
    private var numeric: Double? = null
    private var progress: Double? = null

    /**
     * A fresh Any() never equals a list key, so assigning one forces the next frameRgba to redraw.
     */
    private var cacheKey: Any = Any()
    private var cachedRgba: OverlayRgbaFrame? = null

    private var released = false

    fun setFlagRenderer(renderer: OverlayFlagRenderer?) {
        check(!released) { "OverlayPass has been released" }
        // Replacing the renderer releases the old one; passing the same instance again keeps it
        // alive.
        if (flagRenderer !== renderer) flagRenderer?.release()
        flagRenderer = renderer
    }

    fun updateDistance(distance: Distance?) {
        check(!released) { "OverlayPass has been released" }
        style = distance?.style ?: Distance.Style.NONE
        unitSymbol = UNIT_SYMBOL[distance?.unit] ?: "km"
        unitMultiplier = UNIT_MULTIPLIER[distance?.unit] ?: 1.0
        color = distance?.color ?: 0
        fontScale = distance?.font_scale ?: 0f
        position = distance?.position ?: ScreenPosition.BOTTOM_CENTER
        // Converts the last seen kilometre value with the new unit so the badge keeps its value
        // without waiting for a frame; negatives become 0.
        numeric = lastDistanceKm?.let { maxOf(it * unitMultiplier, 0.0) }
        badge.reset()
        cacheKey = Any()
        cachedRgba = null
    }

    fun prepare(planStates: List<FrameState>) {
        check(!released) { "OverlayPass has been released" }
        // Missing or negative distances count as 0, and an empty list also gives 0, which later
        // turns progress into null.
        totalDistance = maxOf(planStates.maxOfOrNull { it.distance ?: 0.0 } ?: 0.0, 0.0)
        flagRenderer?.prepare(planStates)
    }

    fun reset() {
        check(!released) { "OverlayPass has been released" }
        resetFrameState()
        flagRenderer?.reset()
    }

    private fun resetFrameState() {
        lastDistanceKm = null
        numeric = null
        progress = null
        badge.reset()
        readbacks.reset()
        cacheKey = Any()
        cachedRgba = null
    }

    fun frameRgba(frameIndex: Int, state: FrameState?): OverlayRgbaFrame? {
        check(!released) { "OverlayPass has been released" }
        advanceDistance(state)

        val showBadge = style != Distance.Style.NONE && numeric != null
        // With nothing to draw, this returns null before the surface or cache is touched.
        if (!showBadge && flagRenderer == null && watermark == null) return null

        val key = frameCacheKey(showBadge)
        // A null key never matches, so uncacheable frames always fall through to drawing.
        if (key != null && key == cacheKey) return cachedRgba

        // The surface is created on the first drawn frame and reused afterwards, which is why it
        // is cleared to transparent next.
        val surf = surface ?: Surface.makeRasterN32Premul(viewportWidth, viewportHeight).also { surface = it }
        val canvas = surf.canvas
        canvas.clear(0)

        var drew = false
        val badgeBounds = if (showBadge) {
            val drewBadge = drawBadge(canvas)
            drew = drew || drewBadge
            // Bounds are reported only when the badge actually drew something.
            if (drewBadge) badge.contentBounds?.toPresentationBounds() else null
        } else {
            null
        }
        val flagBounds = flagRenderer?.let { renderer ->
            val drewFlag = renderer.draw(canvas, frameIndex, state)
            drew = drew || drewFlag
            if (drewFlag) renderer.getContentBounds() else null
        }
        // A watermark always counts as drawn, so a frame with a watermark always yields bytes.
        watermark?.let {
            it.draw(canvas)
            drew = true
        }

        val frame = if (drew) {
            OverlayRgbaFrame(
                bytes = readbacks.read(surf),
                presentationMetadata = OverlayPresentationMetadata(
                    distanceBounds = badgeBounds,
                    flagBounds = flagBounds,
                    watermarkBounds = watermark?.contentBounds,
                ),
            )
        } else {
            null
        }
        // A null key is stored as a fresh Any so the next call cannot match it.
        cacheKey = key ?: Any()
        cachedRgba = frame
        return frame
    }

    fun replay(frameIndex: Int, state: FrameState?) {
        check(!released) { "OverlayPass has been released" }
        advanceDistance(state)
        // Keeps the badge's internal state in step with skipped frames without drawing; the cache
        // is dropped because that state changed.
        if (style != Distance.Style.NONE && numeric != null) badge.replay(style, checkNotNull(numeric), unitSymbol)
        flagRenderer?.replay(frameIndex, state)
        cacheKey = Any()
        cachedRgba = null
    }

    fun release() {
        if (released) return
        released = true
        val ownedSurface = surface
        val ownedFlagRenderer = flagRenderer
        surface = null
        cachedRgba = null
        flagRenderer = null
        // Owned resources are detached first, so a second release returns early; any failure
        // returned by the cleanup is thrown only after all fields are cleared.
        runBestEffortCleanup(
            listOfNotNull(
                readbacks::close,
                ownedSurface?.let { it::close },
                ownedFlagRenderer?.let { it::release },
                watermark?.let { it::release },
                typefaces::release,
            ),
        )?.let { throw it }
    }

    private fun advanceDistance(state: FrameState?) {
        // A null state or distance leaves the previous values in place, so the badge holds its
        // last reading.
        val distance = state?.distance ?: return
        lastDistanceKm = distance
        numeric = maxOf(distance * unitMultiplier, 0.0)
        // For example, 5 of 20 gives 0.25, and 25 of 20 is clamped to 1.0; a zero total gives
        // null.
        progress = if (totalDistance > 0) (distance / totalDistance).coerceIn(0.0, 1.0) else null
    }

    // Null means the frame must be redrawn every time.
    private fun frameCacheKey(showBadge: Boolean): List<Any?>? {
        // An active flag renderer makes every frame uncacheable.
        if (flagRenderer != null) return null
        // Frames that hold only the watermark share one constant key.
        if (!showBadge) return listOf("static")
        if (style == Distance.Style.TILE) return null

        // Rounds half up on the clamped value, so 12.4 and 12.5 give 12 and 13; the badge is
        // redrawn only when the shown integer changes.
        val shown = roundToIntHalfUp((numeric ?: 0.0).coerceIn(0.0, Int.MAX_VALUE.toDouble()))
        // Progress joins the key only for CORNER_PROGRESS, so under other styles a progress change
        // alone causes no redraw.
        val key = progress.takeIf { style == Distance.Style.CORNER_PROGRESS }
        return listOf("badge", shown, key)
    }

    private fun drawBadge(canvas: Canvas): Boolean {
        val req = BadgeRequest(
            size = dpToPx(DISTANCE_TEXT_SIZE_DP, scale),
            numericValue = numeric ?: 0.0,
            unitLabel = unitSymbol,
            routeProgress = progress,
            width = viewportWidth,
            height = viewportHeight,
            unitTextColor = color,
            unitFontScale = fontScale,
            position = position,
            resolutionScale = scale,
        )
        return badge.draw(canvas, style, req)
    }
}
