/*
 * Tests AnimationBuilder and the style helpers on a four-point route. A car starts the route and a
 * boat takes over at an annotated stop. build() runs the builder at 30 fps into a 270x480
 * viewport, so the default 10,000 ms gives 300 frame states. The tests check per-frame travel,
 * models, stops and cards, the duration ranges and lock rules of each style, camera bearings
 * through the outro, and the routes that make the builder throw.
 */
package com.mineto.ta.shared.builder

import com.mineto.ta.shared.plan.AnimationName
import com.obtarix.routemap.Annotation
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.Intro
import com.obtarix.routemap.Outro
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.Running
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.VisibilityStyle
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class AnimationBuilderTest {
    private val car = ThreeDModel(id = 1, model_files = listOf("car.glb"))
    private val boat = ThreeDModel(id = 2, model_files = listOf("boat.glb"))
    private val route = listOf(
        RoutePoint(latitude = 48.85, longitude = 2.35, model = car),
        RoutePoint(latitude = 48.0, longitude = 3.5),
        RoutePoint(latitude = 47.2, longitude = 4.9, model = boat, route_annotation = Annotation(text = "stop", duration = 1f)),
        RoutePoint(latitude = 46.2, longitude = 6.1, is_destination = true),
    )

    /**
     * The frame count is ms times fps over 1000: 10_000 ms at 30 fps gives 300 states.
     */
    private fun build(points: List<RoutePoint> = route, style: AnimationStyle = AnimationStyle(), ms: Long = 10_000) =
        AnimationBuilder.create(points, style, ms, 30, VisibilityStyle.VISIBILITY_STYLE_CURRENT).build(Viewport(270, 480))

    @Test
    fun buildsAPlanThatTravelsTheRouteStopByStop() {
        val plan = build()
        assertEquals(300, plan.states.size)
        assertTrue(plan.states.all { it.camera != null })
        // Travel frames are those that show at least one model.
        val travel = plan.states.filter { it.models.isNotEmpty() }
        assertEquals(2.35, travel.first().point!!.longitude, 1e-9)
        assertEquals(6.1, plan.states.last().point!!.longitude, 1e-9)
        // Distances only grow and end at the route's length; the path index counts the legs.
        assertTrue(plan.states.zipWithNext().all { (a, b) -> b.distance!! >= a.distance!! })
        assertEquals(plan.cumulativePointDistances.last(), plan.states.last().distance!!, 1e-9)
        // Four points make three legs, so the path indices are 0, 1 and 2.
        assertEquals(listOf(0, 1, 2), plan.states.mapNotNull { it.pathIndex }.distinct())
        // The car exits and the boat enters at the annotated stop; stops are the frames that pop.
        assertEquals(listOf(listOf(car), listOf(boat)), travel.map { it.models }.distinct())
        // A frame is a stop exactly when it carries model animations, and only then.
        assertTrue(plan.states.all { it.isStop == !it.modelAnimations.isNullOrEmpty() })
        // The first animation name of each frame is reduced to the points where it changes, with
        // ENTRY put in front. This must read car entry, car exit, boat entry.
        assertEquals(
            listOf(AnimationName.ENTRY, AnimationName.EXIT, AnimationName.ENTRY),
            plan.states.mapNotNull { it.modelAnimations?.firstOrNull()?.animationName }.zipWithNext()
                .filter { (a, b) -> a != b }.map { it.second }.let { listOf(AnimationName.ENTRY) + it },
        )
        // The stop's card shows for its one second; its label index is its place among the stops.
        val cards = plan.states.mapNotNull { it.annotation }.filter { it.frameScale > 0f }
        // The card lasts one second at 30 fps, so 30 frames have a visible card.
        assertEquals(30, cards.size)
        assertEquals(setOf(1), cards.map { it.index }.toSet())
        assertEquals(1f, cards.maxOf { it.frameScale })
        // The destination highlight lead frame is the first frame of the last leg.
        assertEquals(plan.states.indexOfFirst { it.pathIndex == 2 }, plan.destinationHighlightLeadFrame)
    }

    @Test
    fun styleRulesAndDurationRange() {
        val orbit = AnimationStyle(intro = Intro.INTRO_EMPTY, running = Running.RUNNING_MULTDEV, outro = Outro.OUTRO_MULTDEV)
        // 1.5 s intro + 1.5 s outro + three 0.4 s pops + 1 s card + 3 s travel -> 9 s; no intro -> 7 s.
        assertEquals(9..60, durationRangeSecFor(AnimationStyle(), route))
        assertEquals(7..60, durationRangeSecFor(orbit, route))
        // The orbit style switches on all four locks; the follow style below switches on none.
        assertTrue(orbit.locksZoomToDefault() && locksDurationToMin(orbit) && locksLineTypeToDefault(orbit) && startsAtThinnestLineWidth(orbit))
        val follow = AnimationStyle(running = Running.RUNNING_SULEIMAN)
        assertTrue(!follow.locksZoomToDefault() && !locksDurationToMin(follow) && !locksLineTypeToDefault(follow) && !startsAtThinnestLineWidth(follow))
        // A non-empty models list takes priority over the single model field.
        assertEquals(listOf(boat), getEffectiveModels(RoutePoint(model = car, models = listOf(boat))))
        assertEquals(listOf(car), RoutePoint(model = car).getEffectiveModels())
        // The camera of the follow style turns with the route; the default one stays north-up.
        assertTrue(build(style = follow).states.any { it.camera!!.bearing != 0.0 })
        // Dropping 45 frames at each end, 1.5 s at 30 fps, leaves only the travel frames, and
        // those must all face north.
        assertTrue(build().states.drop(45).dropLast(45).all { it.camera!!.bearing == 0.0 })
        // The style's intro zoom applies to a turning intro too.
        val rotate = AnimationStyle(intro = Intro.INTRO_ROTATE_CLOCK)
        val zoomed = build(style = rotate.copy(intro_zoom = 2f)).states[0].camera!!.zoom
        // intro_zoom = 2 must add exactly 2 to the first frame's zoom compared with the same style
        // without it.
        assertEquals(2.0, zoomed - build(style = rotate).states[0].camera!!.zoom, 1e-9)
    }

    @Test
    fun leadCameraTurnsTheShortWayOutUnlessTheOutroSpins() {
        // Heading south-south-east, so the lead camera looks back at about 350 degrees.
        val south = (0..3).map { RoutePoint(latitude = 48.0 - it, longitude = 2.0 + 0.2 * it, is_destination = it == 3) }
            .let { listOf(it[0].copy(model = car)) + it.drop(1) }
        fun outroTurn(outro: Outro): Pair<Double, List<Double>> {
            val bearings = build(south, AnimationStyle(running = Running.RUNNING_AMINA, outro = outro)).states
                .map { it.camera!!.bearing }
            // The last 46 bearings give 45 steps, one per outro frame at 1.5 s and 30 fps.
            val outroBearings = bearings.takeLast(46)
            // Each step is wrapped into -180..180. For a = 350 and b = 10: (10 - 350 + 540) mod
            // 360 = 200, and 200 - 180 = 20, a 20-degree turn rather than -340.
            return outroBearings.zipWithNext { a, b -> (b - a + 540.0).mod(360.0) - 180.0 }.sum() to bearings
        }
        val (overviewTurn, bearings) = outroTurn(Outro.OUTRO_DEFAULT)
        // Frame 200 lies within travel, where the lead camera looks back at above 340 degrees, and
        // every bearing stays within 0..360.
        assertTrue(bearings.all { it in 0.0..360.0 } && bearings[200] > 340.0)
        // The default outro turns the short way, by at most 20 degrees in total.
        assertTrue(overviewTurn in 0.0..20.0, "turn $overviewTurn")
        // The spin outro's wrapped steps add up to one full turn.
        assertEquals(360.0, outroTurn(Outro.OUTRO_SPIN).first, 1e-6)
    }

    @Test
    fun rejectsRoutesNoPlanCanBeBuiltFrom() {
        // A single point cannot be built into a plan.
        assertThrows<AnimationBuildException> { build(route.take(1)) }
        // A route with no model on any point is refused.
        assertThrows<AnimationBuildException> { build(route.map { it.copy(model = null) }) }
        // 8 s is below the 9 s minimum that this route needs.
        assertThrows<AnimationBuildException> { build(ms = 8_000) }
    }
}
