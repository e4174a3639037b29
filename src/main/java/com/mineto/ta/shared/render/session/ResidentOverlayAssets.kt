package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFontName
import com.mineto.ta.shared.render.overlay.OverlayWatermarkSizing
import com.mineto.ta.shared.render.overlay.badge.OverlayPass
import com.mineto.ta.shared.render.overlay.flags.CountryResolver
import com.mineto.ta.shared.render.overlay.flags.RouteFlagRenderer
import com.mineto.ta.shared.render.overlay.flags.RouteFlags
import com.mineto.ta.shared.render.overlay.flags.orderedCountryCodes
import com.mineto.ta.shared.render.overlay.watermarkSizingForSlot
import com.mineto.ta.shared.render.overlay.withNonCollidingOverlayPositions
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.obtarix.routemap.GeocodeMode
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * The OVERLAY_ASSET slot: resolves the route's flag countries and reads the flag SVGs and the
 * watermark once at prepare; fonts are read on first use and then kept. Serves them as
 * [OverlayAssets] to the overlay pass and the place labels.
 */
class ResidentOverlayAssets(
    private val assets: OverlayAssets,
    private val countryCodes: List<String>,
    private val watermarkSlot: Int,
    private val flagData: (suspend () -> RouteFlags)?,
) : AssetResidencyParticipant, OverlayAssets {
    override val slot: AssetResidencySlot = AssetResidencySlot.OVERLAY_ASSET
    private var routeFlags: RouteFlags? = null
    private var flags: Map<Pair<String, FlagAspect>, ByteArray?>? = null
    private var watermarkBytes: ByteArray? = null
    private val fonts = HashMap<OverlayFontName, ByteArray>()
    private var closed = false

    /** Loads once; a failure leaves the slot unprepared so the next prepare retries. */
    override suspend fun prepare(range: FrameRange) {
        checkLive()
        if (flags != null) return
        val stagedRoute = flagData?.invoke()
        val codes = (countryCodes + stagedRoute?.countries.orEmpty()).map { it.lowercase() }.distinct()
        val stagedFlags = codes.flatMap { code -> FlagAspect.entries.map { aspect -> code to aspect } }
            .associateWith { (code, aspect) -> assets.flagSvg(code, aspect) }
        // An out-of-range slot or a missing watermark fails here, before any frame.
        watermarkBytes = if (watermarkSlot >= 0) assets.watermark(watermarkSlot) else null
        routeFlags = stagedRoute
        flags = stagedFlags
    }

    override fun requireResident(frameIndex: Int) {
        checkLive()
        check(flags != null) { "asset slot $slot has not been prepared for frame $frameIndex" }
    }

    override fun advance(pastFrameIndex: Int) = checkLive()

    override fun close() {
        if (closed) return
        closed = true
        routeFlags = null
        flags = null
        watermarkBytes = null
        synchronized(fonts) { fonts.clear() }
    }

    override fun font(name: OverlayFontName): ByteArray {
        checkLive()
        return synchronized(fonts) { fonts.getOrPut(name) { assets.font(name) } }
    }

    override fun flagSvg(countryCode: String, aspect: FlagAspect): ByteArray? {
        checkLive()
        val key = countryCode.lowercase() to aspect
        val prepared = flags
        return if (prepared != null && key in prepared) prepared[key] else assets.flagSvg(countryCode, aspect)
    }

    override fun watermark(slot: Int): ByteArray {
        checkLive()
        return watermarkBytes.takeIf { slot == watermarkSlot } ?: assets.watermark(slot)
    }

    override fun watermarkSizing(slot: Int): OverlayWatermarkSizing = watermarkSizingForSlot(slot)

    /**
     * The overlay pass for [config] (distance badge, flag, watermark) over these assets, or null
     * when the config asks for none of them.
     */
    fun createOverlayPass(config: AnimationState, fps: Int, viewportWidth: Int, viewportHeight: Int): OverlayPass? {
        checkLive()
        val flag = config.flag?.takeIf { it.style != Flag.Style.TRANSPARENT }
        val badge = config.distance?.style?.let { it != Distance.Style.NONE } == true
        if (!badge && flag == null && watermarkSlot < 0) return null
        // The distance badge moves off the side or row the flag takes.
        val pass = OverlayPass(config.withNonCollidingOverlayPositions(), watermarkSlot, viewportWidth, viewportHeight, this)
        val route = routeFlags
        if (flag != null && route != null) {
            pass.setFlagRenderer(RouteFlagRenderer(flag, route, this, fps, viewportWidth, viewportHeight))
        }
        return pass
    }

    private fun checkLive() {
        check(!closed) { "asset slot $slot has been closed" }
    }
}

/**
 * Geocodes every frame's point once: the route's countries in first-seen order and each frame's
 * current country. Frames without a point keep the previous frame's country.
 */
internal suspend fun resolveRouteFlags(
    countryData: CountryResolver?,
    plan: FramePlan,
    animationState: AnimationState,
): RouteFlags {
    val resolver = checkNotNull(countryData) { "flags require country data" }
    val context = currentCoroutineContext()
    val resolved = HashMap<GeoPoint, String?>()
    val memo = object : CountryResolver {
        override fun resolve(point: GeoPoint, geocodeMode: GeocodeMode): String? =
            resolved.getOrPut(point) { resolver.resolve(point, geocodeMode) }
    }
    val points = plan.states.mapNotNull { it.point }
    val countries = orderedCountryCodes(points, animationState.geocode_mode, memo) { context.ensureActive() }
    var current: String? = null
    val frameCountries = plan.states.map { state ->
        state.point?.let { current = resolved[it] }
        current
    }
    return RouteFlags(countries, frameCountries)
}
