/*
 * Drives the ta-render command line through taRenderMain in process, and through a separate JVM
 * where process-wide state matters. It checks exit codes and event text for the smoke check, help
 * and usage errors, the GL probe, the stdin watchdog, render input errors, prepare followed by
 * render, terrain tile planning and prepare's refusals. run captures one call's frame stream and
 * event stream. prepared writes config.pb and manifest.json into a numbered bundle directory, then
 * runs prepare to add frame_plan.pb. In the assertions, exit 0 is success, 1 a reported input or
 * asset error and 2 a usage error.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.constants.defaultAnimationState
import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.math.tiles.TerrainTilePlanSpec
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileSourceSpec
import com.mineto.ta.shared.render.world.gltf.TestGlb
import com.obtarix.routemap.Annotation
import com.obtarix.routemap.AnnotationMedia
import com.obtarix.routemap.MediaType
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.Running
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import stubs.tileserver.TileServerStub
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class TaRenderCliTest {
    @TempDir
    lateinit var dir: File

    private class Run(val exit: Int, val events: String, val frames: ByteArray)

    /**
     * opener defaults to the real session opener; a test can pass its own to see what the renderer
     * asks of the scene.
     */
    private fun run(vararg args: String, opener: SessionOpener = DEFAULT_SESSION_OPENER): Run {
        val frames = ByteArrayOutputStream()
        val events = ByteArrayOutputStream()
        val exit = taRenderMain(arrayOf(*args), frames, events, openSession = opener)
        return Run(exit, events.toString(Charsets.UTF_8), frames.toByteArray())
    }

    private val car = ThreeDModel(id = 3, model_files = listOf("https://models.test/car.glb"))
    /**
     * country_highlight_config is cleared so the default state's highlight plays no part here;
     * style defaults to a bare AnimationStyle.
     */
    private fun config(vararg points: RoutePoint, style: AnimationStyle = AnimationStyle()) = ExportConfig(
        schema_version = 4,
        route_points = points.toList(),
        animation_state = defaultAnimationState().copy(animation_style = style, country_highlight_config = null),
    )
    private val lisbon = RoutePoint(latitude = 38.72, longitude = -9.14, model = car)
    private val porto = RoutePoint(latitude = 41.15, longitude = -8.61, is_destination = true)

    /**
     * Numbers the bundles so each prepared call gets its own directory within one test's temp dir.
     */
    private var bundles = 0

    /** prepare writes the plan; the bundle around it is the config, the plan and a manifest. */
    private fun prepared(config: ExportConfig, assets: String = """{"https://models.test/car.glb": "car.glb"}""", vararg extra: String): File {
        // The pre-increment yields bundle-1, bundle-2 and so on.
        val bundle = File(dir, "bundle-${++bundles}").apply { mkdirs() }
        File(bundle, "config.pb").writeBytes(ExportConfig.ADAPTER.encode(config))
        File(bundle, "manifest.json").writeText("""{"schema_version": 3, "render_inputs": {"assets": $assets}}""")
        // extra passes further prepare options such as --sources and --tiles-out.
        val prepare = run("prepare", "--config", "$bundle/config.pb", "--out", "$bundle/frame_plan.pb", *extra)
        // A failed prepare stops the test here, with its events as the message.
        assertEquals(0, prepare.exit, prepare.events)
        return bundle
    }

    @Test
    fun bareInvocationRunsTheSmokeCheck() {
        // With no arguments at all, the run lists the loaded renderer classes and prints the usage
        // text.
        val smoke = run()
        assertEquals(0, smoke.exit)
        assertTrue("shared:  com.mineto.ta.shared.render.session.Renderer" in smoke.events, smoke.events)
        assertTrue("rentile: com.selrivex.rentile.Rentile" in smoke.events, smoke.events)
        assertTrue("usage: ta-render" in smoke.events)
    }

    @Test
    fun helpAndUsageErrors() {
        for (help in listOf("help", "--help", "-h")) assertEquals(0, run(help).exit)
        // In order: an unknown command, an unknown flag, a flag without a value, a repeated
        // --bundle, the empty range 4:4, a zero-width viewport, an exit code of 0 for GL failure,
        // prepare without --out, and --sources without --tiles-out.
        val usageErrors = listOf(
            listOf("draw"),
            listOf("render", "--bundle", "b", "--colour", "red"),
            listOf("render", "--bundle"),
            listOf("render", "--bundle", "a", "--bundle=b"),
            listOf("render", "--bundle", "b", "--frames", "4:4"),
            listOf("render", "--bundle", "b", "--viewport", "0x10"),
            listOf("self-test", "--exit-code-on-gl-failure", "0"),
            listOf("prepare", "--config", "c.pb"),
            listOf("prepare", "--config", "c.pb", "--out", "p.pb", "--sources", "s.json"),
        )
        for (args in usageErrors) {
            val result = run(*args.toTypedArray())
            assertEquals(2, result.exit, args.toString())
            // Each usage error must print the usage text together with an error event.
            assertTrue("usage: ta-render" in result.events && "\"error\"" in result.events, result.events)
        }
    }

    @Test
    fun selfTestOpensAnOffscreenContext() {
        val ok = run("self-test")
        assertEquals(0, ok.exit, ok.events)
        assertTrue("\"type\":\"gl_probe\",\"ok\":true" in ok.events, ok.events)
        // The driver is chosen once per process, so the failing backend runs in its own.
        val failed = start("self-test", "--gl-backend", "no-such-backend", "--exit-code-on-gl-failure", "9")
        // Waits up to 60 seconds; a false result means the child never exited.
        assertTrue(failed.waitFor(60, TimeUnit.SECONDS))
        // The child exits with the code requested through --exit-code-on-gl-failure.
        assertEquals(9, failed.exitValue())
        // In a separate process the event stream is the child's stderr, read here after it has
        // exited.
        assertTrue("\"code\":\"gl_unavailable\"" in failed.errorStream.bufferedReader().readText())
    }

    /** ta-render in a process of its own, as its users start it. */
    private fun start(vararg args: String, env: Map<String, String> = emptyMap()): Process = ProcessBuilder(
        "${System.getProperty("java.home")}/bin/java", "-cp", System.getProperty("java.class.path"),
        "com.mineto.tada.host.TadaHostMain", *args,
    ).apply { environment().putAll(env) }.start()

    @Test
    fun watchdogEndsTheProcessWhenStdinCloses() {
        // The config is a FIFO nobody writes, so the render blocks reading it until the watchdog ends it.
        val bundle = File(dir, "blocked").apply { mkdirs() }
        // The asset map is empty because the child never gets past reading config.pb.
        File(bundle, "manifest.json").writeText("""{"schema_version": 3, "render_inputs": {"assets": {}}}""")
        // Requires mkfifo on the test machine. Opening a FIFO for reading blocks until a writer
        // opens it, and nothing here ever does.
        assertEquals(0, ProcessBuilder("mkfifo", "$bundle/config.pb").start().waitFor())
        // The environment variable turns on the watchdog that watches the child's stdin.
        val process = start("render", "--bundle", bundle.path, env = mapOf("TADA_RENDER_PARENT_WATCHDOG" to "1"))
        // Gives the child time to start and block before its stdin is closed.
        Thread.sleep(1000)
        process.outputStream.close()
        assertTrue(process.waitFor(60, TimeUnit.SECONDS))
        // 75 is the exit code the watchdog path reports.
        assertEquals(75, process.exitValue())
    }

    @Test
    fun renderReportsContractErrors() {
        // The manifest maps the model URL to car.glb, but no file is ever written there.
        val bundle = prepared(config(lisbon, porto))
        // A session stand-in that asks the scene for the route's model, as the renderer does.
        val opener = SessionOpener { _, scene, _, _ ->
            runBlocking { scene.assets.assetResolver.resolve("https://models.test/car.glb") }
            error("unreachable: every bundle here lacks the model")
        }
        // Renders with the custom opener and expects the given exit code and error code in the
        // events.
        fun failure(bundleDir: File, code: String, exit: Int = 1, vararg extra: String) {
            val result = run("render", "--bundle", bundleDir.path, *extra, opener = opener)
            assertEquals(exit, result.exit, result.events)
            assertTrue("\"code\":\"$code\"" in result.events, result.events)
        }
        // A bundle directory that does not exist.
        failure(File(dir, "missing"), CODE_INVALID_INPUT_BUNDLE)
        val empty = prepared(config(lisbon, porto))
        // Replaces the prepared plan with a bare one encoded from the wire FramePlan type, which
        // is refused as an invalid bundle.
        File(empty, "frame_plan.pb").writeBytes(tada.animation.frame_plan.FramePlan.ADAPTER.encode(tada.animation.frame_plan.FramePlan(30, 1080, 1920)))
        failure(empty, CODE_INVALID_INPUT_BUNDLE)
        // A 100x100 viewport that differs from the plan's is an invalid bundle, exit 1, not a
        // usage error.
        failure(bundle, CODE_INVALID_INPUT_BUNDLE, 1, "--viewport", "100x100")
        // A range running far past the plan's frames is a usage error, exit 2.
        assertEquals(2, run("render", "--bundle", bundle.path, "--frames", "0:100000").exit)
        // The manifest names car.glb but the file is missing, so the opener's resolve fails as
        // asset_unavailable.
        failure(bundle, CODE_ASSET_UNAVAILABLE)
        // An empty asset map leaves the model URL unmapped.
        failure(prepared(config(lisbon, porto), "{}"), CODE_ASSET_UNAVAILABLE)
        // A path that climbs out of the bundle with .. is an invalid bundle rather than a missing
        // asset.
        failure(prepared(config(lisbon, porto), """{"https://models.test/car.glb": "../car.glb"}"""), CODE_INVALID_INPUT_BUNDLE)
    }

    @Test
    fun prepareThenRenderDrawsTheRoute() {
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            val moscow = RoutePoint(latitude = 55.75, longitude = 37.6, is_destination = true)
            // Runs from Lisbon to a far-off destination with the Suleiman running style, using the
            // stub's style URL.
            val config = config(lisbon, moscow, style = AnimationStyle(running = Running.RUNNING_SULEIMAN)).copy(style = "${server.baseUrl}/style.json")
            // Points prepare at the stub's vector tiles, capped at zoom 2.
            File(dir, "sources.json").writeText("""{"tile_source": {"cache_key": "sample", "template": "${server.baseUrl}/tiles/{z}/{x}/{y}.pbf", "max_zoom": 2}}""")
            val bundle = prepared(config, extra = arrayOf("--sources", "$dir/sources.json", "--tiles-out", "$dir/tiles.json"))
            // The tile summary must report a tile_count whose first digit is nonzero.
            assertTrue(Regex("\"tile_count\": [1-9]").containsMatchIn(File(dir, "tiles.json").readText()))
            // Writes a valid glb at the path the manifest gives for the car URL.
            File(bundle, "car.glb").writeBytes(TestGlb.glb())
            val result = run("render", "--bundle", bundle.path, "--frames", "60:61", "--cache-dir", "$dir/cache", "--persistent-dir", "$dir/state")
            assertEquals(0, result.exit, result.events)
            // ready reports one frame at the prepared plan's 1080 by 1920 and 30 fps.
            assertTrue("\"type\":\"ready\",\"frames\":1,\"width\":1080,\"height\":1920,\"fps\":30" in result.events, result.events)
            // The stream header begins with the ASCII bytes TARF.
            assertEquals("TARF", String(result.frames, 0, 4, Charsets.US_ASCII))
            // The frame after the 8-byte stream header and the 12-byte frame header shows the map, the line and the car.
            val colours = (0 until 1080 * 1920 step 101).map { String(result.frames, 20 + it * 4, 4, Charsets.ISO_8859_1) }.toSet()
            // Sampling every 101st pixel gives about 20,531 samples, which must hold over 50
            // distinct RGBA values.
            assertTrue(colours.size > 50, "${colours.size} colours")

            // This host refuses video media and element annotations.
            val video = Annotation(duration = 1f, media = listOf(AnnotationMedia(media_uri = "v.mp4", media_type = MediaType.MEDIA_TYPE_VIDEO, to = 1f)))
            // Each refused annotation is attached to the origin, with the destination left
            // unchanged.
            for (annotation in listOf(Annotation(duration = 1f, element_id = "balloon"), video)) {
                val annotated = config.copy(route_points = listOf(lisbon.copy(route_annotation = annotation), moscow))
                // v.mp4 is mapped to the car file so that the file exists; the refusal comes from
                // the media kind, as the message check below requires.
                val refused = prepared(annotated, """{"https://models.test/car.glb": "car.glb", "v.mp4": "car.glb"}""")
                File(refused, "car.glb").writeBytes(TestGlb.glb())
                val result = run("render", "--bundle", refused.path, "--frames", "60:61", "--cache-dir", "$dir/cache", "--persistent-dir", "$dir/state")
                assertEquals(1, result.exit, result.events)
                // The event must carry both the asset_unavailable code and the "not supported by
                // this renderer" text.
                assertTrue("\"code\":\"$CODE_ASSET_UNAVAILABLE\"" in result.events && "not supported by this renderer" in result.events, result.events)
            }
        }
    }

    @Test
    fun terrainClosureSamplesTheMarkersNotEveryRealRoutePoint() {
        // A single-frame plan with the camera and point at the first marker, zoom 6.
        val plan = FramePlan(
            fps = 10, width = 64, height = 48,
            states = listOf(
                FrameState(
                    camera = CameraState(GeoPoint(longitude = -9.14, latitude = 38.72), 6.0, 0.0, 0.0),
                    point = GeoPoint(longitude = -9.14, latitude = 38.72), rotation = null, annotation = null,
                    models = emptyList(), modelAnimations = null, distance = null, pathIndex = null, isStop = false,
                ),
            ),
            totalRouteDistanceKm = 300.0, cumulativePointDistances = listOf(0.0, 300.0), destinationHighlightLeadFrame = null,
        )
        // The vector source is capped at zoom 14, the second source is absent, and terrain is
        // planned from a dem source at zoom 12.
        val sources = TileClosureSources(TileSourceSpec("sample", maxZoom = 14), null, TerrainTilePlanSpec(TileSourceSpec("dem"), 12))
        // Returns the tiles of the only terrain group; single throws unless there is exactly one.
        fun terrainTiles(vararg points: RoutePoint) =
            planTileClosure(plan, config(*points), sources).groups.single { it.kind == TileKind.TERRAIN }.tiles
        // A real route vertex far from every frame and marker is sampled by nothing at render time.
        val vertex = RoutePoint(latitude = 35.7, longitude = 139.7, is_real_route = true)
        // Adding a distant real route vertex between the markers must leave the terrain tiles
        // unchanged.
        assertEquals(terrainTiles(lisbon, porto), terrainTiles(lisbon, vertex, porto))
    }

    @Test
    fun prepareRefusesConfigsItCannotPlan() {
        // Each call overwrites c.pb and p.pb in the shared temp dir.
        fun prepare(config: ExportConfig): Run {
            File(dir, "c.pb").writeBytes(ExportConfig.ADAPTER.encode(config))
            return run("prepare", "--config", "$dir/c.pb", "--out", "$dir/p.pb")
        }
        // A config with only one point cannot be planned.
        assertEquals(1, prepare(config(lisbon)).exit)
        // Without an animation_state there is no style to plan from.
        assertEquals(1, prepare(config(lisbon, porto).copy(animation_state = null)).exit)
        File(dir, "bad.pb").writeBytes(byteArrayOf(0x12, 0x7f))
        // Bytes that do not parse as an ExportConfig are reported as invalid_input_bundle.
        assertTrue("\"code\":\"invalid_input_bundle\"" in run("prepare", "--config", "$dir/bad.pb", "--out", "$dir/p.pb").events)
    }
}
