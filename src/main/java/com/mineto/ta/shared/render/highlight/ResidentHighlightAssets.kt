/*
 * The assets are built once for the whole session, whatever frame range prepare receives. After
 * that, prepare returns at once, and requirePreparedScene and requireResident succeed only between
 * a finished prepare and close. For each triggered region, the palette chooses the pattern source:
 * a configured reference is decoded as a raster image, and a bundled flag is rasterised from SVG.
 * The region's boundaries then become three meshes, each one simplified from the next finer one
 * and then draped on its own grid cell size. Once close has run, every call except close fails its
 * liveness check.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.decodeBoundedRgba
import com.mineto.ta.shared.render.overlay.readStraightRgbaBytes
import com.mineto.ta.shared.render.session.AssetResidencyParticipant
import com.mineto.ta.shared.render.session.AssetResidencySlot
import com.mineto.ta.shared.render.session.FrameRange
import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.GeocodeMode
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.RoutePoint
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.jetbrains.skia.Data
import org.jetbrains.skia.Surface
import org.jetbrains.skia.svg.SVGDOM

/**
 * The country highlight's session assets. The first prepare builds the trigger schedule over the
 * whole plan and, for each triggered region, its palette visual, pattern image and draped meshes
 * at three levels of detail; the scene then stays until close.
 */
internal class ResidentHighlightAssets(
    private val plan: FramePlan,
    private val routePoints: List<RoutePoint>,
    private val config: CountryHighlightConfig,
    private val highlightMode: HighlightMode,
    private val geocodeMode: GeocodeMode,
    private val countryData: SessionCountryData,
    private val patternResolver: AssetResolver,
    private val flagPatternAssets: HighlightFlagPatternAssets,
) : AssetResidencyParticipant {
    /**
     * The residency session uses this slot for the highlight geometry.
     */
    override val slot: AssetResidencySlot = AssetResidencySlot.HIGHLIGHT_GEOMETRY

    /**
     * Stays null until a prepare completes, and again after close.
     */
    private var scene: PreparedHighlightScene? = null
    private var closed = false

    override suspend fun prepare(range: FrameRange) {
        checkLive()
        if (scene != null) return
        val context = currentCoroutineContext()
        // Captures the coroutine context so the non-suspending mesh builders can throw
        // CancellationException when the job is cancelled.
        val cancellationCheck = { context.ensureActive() }
        val schedule = buildHighlightTriggerSchedule(
            plan = plan,
            routePoints = routePoints,
            highlightMode = highlightMode,
            geocodeMode = geocodeMode,
            resolver = countryData,
            cancellationCheck = cancellationCheck,
        )
        // Regions follow the schedule's first-trigger order, so each region sits at the same index
        // as its selection.
        val regions = schedule.orderedSelections.map { selection -> prepareRegion(selection, cancellationCheck) }
        // Assigned only after every region is built, so a cancelled or failed prepare leaves the
        // scene null and the next prepare starts over.
        scene = PreparedHighlightScene(schedule, regions)
    }

    fun requirePreparedScene(): PreparedHighlightScene {
        checkLive()
        return checkNotNull(scene) { "country highlight assets have not been prepared" }
    }

    override fun requireResident(frameIndex: Int) {
        checkLive()
        check(scene != null) { "asset slot $slot has not been prepared for frame $frameIndex" }
    }

    /**
     * Nothing is evicted as frames pass; the scene stays until close.
     */
    override fun advance(pastFrameIndex: Int) {
        checkLive()
    }

    /**
     * Needs no liveness check, so calling it again is harmless.
     */
    override fun close() {
        closed = true
        scene = null
    }

    private suspend fun prepareRegion(
        selection: HighlightSelection,
        cancellationCheck: () -> Unit,
    ): PreparedHighlightRegion {
        val palette = resolveHighlightPalette(config, selection.legacyPaletteId)
        val reference = palette.patternReference
        // A configured pattern reference wins over the bundled flag, which is looked up by the
        // first two characters of the selection, for example "USCA" to "US".
        val patternBytes = when {
            reference != null -> patternResolver.resolve(reference)
            palette.usesBundledCountryFlag -> flagPatternAssets.svg(selection.value.take(2))
            else -> null
        }
        val visual = palette.withPattern(patternBytes)
        // Reads the bytes back from the visual, so the image is built from whatever withPattern
        // kept.
        val pattern = visual.patternBytes?.let { bytes ->
            if (reference != null) {
                HighlightPatternImage.from(decodeBoundedRgba(bytes, "highlight pattern $reference"))
            } else {
                rasterizeFlagPattern(bytes)
            }
        }
        val geometry = countryData.select(selection)
        // The fine mesh uses default parameters; medium is simplified from fine, and coarse from
        // medium.
        val fine = prepareHighlightMesh(geometry, cancellationCheck = cancellationCheck)
        val medium = prepareHighlightMesh(
            geometry, HIGHLIGHT_MEDIUM_MAX_ZOOM, HIGHLIGHT_LOD_MAX_SCREEN_ERROR_PX, fine, cancellationCheck,
        )
        val coarse = prepareHighlightMesh(
            geometry, HIGHLIGHT_COARSE_MAX_ZOOM, HIGHLIGHT_LOD_MAX_SCREEN_ERROR_PX, medium, cancellationCheck,
        )
        // Takes the normalized selection from the geometry rather than the argument.
        return PreparedHighlightRegion(
            selection = geometry.selection,
            mesh = prepareHighlightDrapeMesh(fine, HIGHLIGHT_DRAPE_CELL_DEGREES, cancellationCheck),
            visual = visual,
            pattern = pattern,
            visibilityStyle = config.visibility_style,
            mediumMesh = prepareHighlightDrapeMesh(medium, HIGHLIGHT_MEDIUM_DRAPE_CELL_DEGREES, cancellationCheck),
            coarseMesh = prepareHighlightDrapeMesh(coarse, HIGHLIGHT_COARSE_DRAPE_CELL_DEGREES, cancellationCheck),
        )
    }

    /** The country's flag drawn over one wide pattern tile. */
    private fun rasterizeFlagPattern(svg: ByteArray): HighlightPatternImage =
        Data.makeFromBytes(svg).use { data ->
            SVGDOM(data).use { dom ->
                dom.setContainerSize(HIGHLIGHT_FLAG_PATTERN_WIDTH.toFloat(), HIGHLIGHT_FLAG_PATTERN_HEIGHT.toFloat())
                // The SVG is rendered into a premultiplied N32 surface, then read back as straight
                // RGBA; `use` closes the data, the DOM and the surface afterwards.
                Surface.makeRasterN32Premul(HIGHLIGHT_FLAG_PATTERN_WIDTH, HIGHLIGHT_FLAG_PATTERN_HEIGHT).use { surface ->
                    dom.render(surface.canvas)
                    HighlightPatternImage(
                        HIGHLIGHT_FLAG_PATTERN_WIDTH,
                        HIGHLIGHT_FLAG_PATTERN_HEIGHT,
                        readStraightRgbaBytes(surface, HIGHLIGHT_FLAG_PATTERN_WIDTH, HIGHLIGHT_FLAG_PATTERN_HEIGHT),
                    )
                }
            }
        }

    private fun checkLive() {
        check(!closed) { "asset slot $slot has been closed" }
    }
}
