/*
 * Builds highlight trigger schedules from small frame plans and checks three things: which frames
 * trigger which region, the order of the selections, and which frames step animations. The
 * resolver derives a region code from a point's integer longitude, so a test places a frame in a
 * region just by choosing its longitude. triggers() maps the index of every command that carries a
 * trigger to that trigger's value. Frames without a trigger are left out of the map.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.GeocodeMode
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import org.junit.jupiter.api.Test
import kotlin.test.assertEquals

class HighlightTriggerScheduleTest {
    /** Regions are one degree of longitude wide: "r5" holds longitudes 5..6. */
    private val resolver = object : HighlightRegionResolver {
        // The resolver returns lower-case codes such as us-1 or r5. The assertions expect US1 and
        // R5 as trigger values and US-1 as palette ids, so the schedule rewrites the codes it
        // receives.
        override fun resolveHighlightRegion(point: GeoPoint, geocodeMode: GeocodeMode) =
            if (geocodeMode == GeocodeMode.GEOCODE_MODE_STATE) "us-${point.longitude.toInt()}" else "r${point.longitude.toInt()}"
    }

    /**
     * Only longitude, path index and the stop flag vary; every other FrameState field is null or
     * empty.
     */
    private fun state(lon: Double, pathIndex: Int? = null, isStop: Boolean = false) =
        FrameState(null, GeoPoint(lon, 0.0), null, null, emptyList(), null, null, pathIndex, isStop)

    /**
     * All tests share the same leading plan arguments; lead is passed last and stays null unless a
     * test sets it.
     */
    private fun plan(states: List<FrameState>, lead: Int? = null) = FramePlan(30, 100, 100, states, 0.0, emptyList(), lead)

    private fun triggers(schedule: HighlightTriggerSchedule) =
        schedule.commands.withIndex().filter { it.value.trigger != null }.associate { it.index to it.value.trigger!!.value }

    @Test
    fun passThroughTriggersEachRegionOnceOnStopFramesOfTheCadence() {
        // Frames 0 to 7 lie in region 1 and frames 8 to 11 in region 2. The stop frames are 0, 4,
        // 8 and 9, and a Clear frame at index 12 ends the plan.
        val states = List(12) { f -> state(lon = if (f < 8) 1.0 else 2.0, isStop = f in setOf(0, 4, 8, 9)) } + FrameState.Clear
        val schedule = buildHighlightTriggerSchedule(
            plan(states), emptyList(), HighlightMode.HIGHLIGHT_MODE_PASS_THROUGH, GeocodeMode.GEOCODE_MODE_STATE, resolver,
        )
        // Frame 4 revisits US1 and frame 9 is off the four-frame cadence.
        assertEquals(mapOf(0 to "US1", 8 to "US2"), triggers(schedule))
        assertEquals(listOf("US-1", "US-2"), schedule.orderedSelections.map { it.legacyPaletteId })
        // Animations step on the stop frames that fall on the cadence, including frame 4 which
        // repeats a region, but not on frame 9.
        assertEquals(listOf(0, 4, 8), schedule.commands.withIndex().filter { it.value.stepAnimations }.map { it.index })
        // The Clear frame at index 12 gets a command that shows all regions.
        assertEquals(HighlightFrameCommand(showAll = true), schedule.command(12))
    }

    @Test
    fun stopInTriggersModelStopsNoModelStopsAndTheDestinationAhead() {
        val model = ThreeDModel(id = 1)
        val route = listOf(
            RoutePoint(longitude = 1.0, model = model, is_real_route = true),
            RoutePoint(longitude = 5.0),
            RoutePoint(longitude = 10.0, model = model, is_real_route = true),
            RoutePoint(longitude = 20.0, is_destination = true),
        )
        // Towards the no-model stop at 5 until frame 8, away from it at 9; the second leg starts at
        // 10 and the destination's path index at 75.
        val states = List(80) { f ->
            when {
                // Frames 0 to 9 run from longitude 1 to 5.5 through regions r1 to r5. Frames 10 to
                // 74 run from 6 up to 6 + 64 × 0.2 = 18.8, and frames 75 to 79 sit at the
                // destination at 20.
                f < 10 -> state(lon = 1.0 + f * 0.5, pathIndex = 0)
                f < 75 -> state(lon = 6.0 + (f - 10) * 0.2, pathIndex = 1)
                else -> state(lon = 20.0, pathIndex = 2)
            }
        }
        // Stop-in mode with country geocoding. R1 triggers at frame 0 for the first model stop and
        // R5 at frame 9 once the path turns away from the no-model stop. R10 triggers at frame 10
        // for the second model stop, and R20 at frame 15, which is 75 − 60.
        val schedule = buildHighlightTriggerSchedule(
            plan(states, lead = 75), route, HighlightMode.HIGHLIGHT_MODE_STOP_IN, GeocodeMode.GEOCODE_MODE_COUNTRY, resolver,
        )
        // The destination triggers one flash (60 frames) before its lead frame.
        assertEquals(mapOf(0 to "R1", 9 to "R5", 10 to "R10", 15 to "R20"), triggers(schedule))
        // Every plan frame gets a command, so the count matches the 80 states.
        assertEquals(80, schedule.commands.size)
    }
}
