package com.mineto.tada.host

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.constants.exportPixelSize
import com.mineto.ta.shared.preview.session.compileExportPlan
import com.mineto.ta.shared.render.annotations.element.ElementAssetFailureReason
import com.mineto.ta.shared.render.annotations.element.ElementAssetPreparationException
import com.mineto.ta.shared.logging.NdjsonFileLogSink
import com.mineto.ta.shared.logging.SharedLogger
import com.mineto.ta.shared.render.gl.GlException
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.ta.shared.render.session.Renderer
import com.obtarix.routemap.ipc.ExportConfig
import kotlinx.coroutines.runBlocking
import okio.Path
import okio.Path.Companion.toPath
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * Exit statuses of the `ta-render` contract.
 *
 * 70 is EX_SOFTWARE; it is reported together with [CODE_GL_UNAVAILABLE].
 */
internal const val EXIT_OK: Int = 0

internal const val EXIT_FAILED: Int = 1

internal const val EXIT_USAGE: Int = 2

internal const val EXIT_GL_UNAVAILABLE: Int = 70

internal const val CODE_INVALID_INPUT_BUNDLE: String = "invalid_input_bundle"

internal const val CODE_ASSET_UNAVAILABLE: String = "asset_unavailable"

internal const val CODE_GL_UNAVAILABLE: String = "gl_unavailable"

internal const val CODE_INTERNAL: String = "internal"

internal const val USAGE: String = "usage: ta-render render --bundle <extracted-bundle-dir> " +
    "[--frames <start>:<endExclusive>] [--viewport <W>x<H>] " +
    "[--angle-dir <dir>] [--gl-backend <name>] [--assets-dir <bundled-asset-root>] " +
    "[--cache-dir <dir>] [--persistent-dir <dir>] | ta-render self-test " +
    "[--angle-dir <dir>] [--gl-backend <name>] " +
    "[--exit-code-on-gl-failure <status>] | ta-render prepare --config <config.pb> " +
    "--out <frame_plan.pb> [--sources <sources.json> --tiles-out <tiles.json>]"

/**
 * Bounds [classifyFailure]'s cause-chain walk so a cyclic or very deep chain can
 * neither hang the exit path nor build an unbounded detail string.
 */
private const val MAX_CAUSE_DEPTH: Int = 12

/**
 * Maps a failure anywhere in the cause chain to its public contract code.
 *
 * Walks the whole chain rather than only the top because the actionable failure is often
 * wrapped. The first cause in the chain that matches a known type decides the result;
 * order inside the loop encodes precedence at equal depth.
 *
 * An element reference that cannot be looked up classifies as [CODE_ASSET_UNAVAILABLE]
 * and is not retryable; its message names 3D elements and this renderer.
 */
internal fun classifyFailure(failure: Throwable): Failure {
    // The chain starts with the failure itself, so at most 12 throwables are kept, and a cause
    // cycle stops at that cap instead of looping.
    val chain = generateSequence(failure) { it.cause }.take(MAX_CAUSE_DEPTH).toList()
    // Rendered outermost first, for example "RuntimeException: wrap <- IOException: disk full"; a
    // null message appears as "null".
    val detail = chain.joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message}" }
    // Chain order is outermost first, so an outer match wins over a deeper one: an
    // IllegalArgumentException wrapping an IOException classifies as invalid input, not as a
    // retryable asset failure.
    for (cause in chain) {
        when (cause) {
            is FramePlanCodecException ->
                return Failure(
                    code = cause.errorCode,
                    retryable = cause.retryable,
                    message = cause.safeMessage,
                    detail = detail,
                    exitCode = EXIT_FAILED,
                )

            is BundleReadException ->
                return Failure(
                    code = CODE_INVALID_INPUT_BUNDLE,
                    retryable = false,
                    message = cause.safeMessage,
                    detail = detail,
                    exitCode = EXIT_FAILED,
                )

            is AssetNotInBundleException,
            is HostAssetsUnavailableException,
            ->
                return Failure(
                    code = CODE_ASSET_UNAVAILABLE,
                    retryable = false,
                    message = cause.message(),
                    detail = detail,
                    exitCode = EXIT_FAILED,
                )

            is UnsafeBundlePathException ->
                return Failure(
                    code = CODE_INVALID_INPUT_BUNDLE,
                    retryable = false,
                    message = cause.message(),
                    detail = detail,
                    exitCode = EXIT_FAILED,
                )

            is GlException ->
                return Failure(
                    code = CODE_GL_UNAVAILABLE,
                    retryable = false,
                    message = cause.message(),
                    detail = detail,
                    exitCode = EXIT_GL_UNAVAILABLE,
                )
            is ElementAssetPreparationException ->
                return when (cause.reason) {
                    // This reason gets a fixed message; every other reason is treated as a bad
                    // bundle and reports the exception's own message.
                    ElementAssetFailureReason.REFERENCE_LOOKUP_FAILED ->
                        Failure(
                            code = CODE_ASSET_UNAVAILABLE,
                            retryable = false,
                            message =
                                "3D element annotations are not supported by this renderer; no " +
                                    "element catalogue is reachable, so an element_id cannot be " +
                                    "resolved to a model",
                            detail = detail,
                            exitCode = EXIT_FAILED,
                        )

                    else ->
                        Failure(
                            code = CODE_INVALID_INPUT_BUNDLE,
                            retryable = false,
                            message = cause.message(),
                            detail = detail,
                            exitCode = EXIT_FAILED,
                        )
                }

            is IllegalArgumentException ->
                return Failure(
                    code = CODE_INVALID_INPUT_BUNDLE,
                    retryable = false,
                    message = cause.message(),
                    detail = detail,
                    exitCode = EXIT_FAILED,
                )

            // Checked after the more specific types above.
            is IOException ->
                return Failure(
                    code = CODE_ASSET_UNAVAILABLE,
                    retryable = true,
                    message = cause.message(),
                    detail = detail,
                    exitCode = EXIT_FAILED,
                )
        }
    }

    // Nothing in the first 12 links matched, so the top-level message is reported as internal.
    return Failure(
        code = CODE_INTERNAL,
        retryable = false,
        message = failure.message(),
        detail = detail,
        exitCode = EXIT_FAILED,
    )
}

/**
 * Falls back to the class name when the message is null or blank, so the reported message is never
 * empty.
 */
private fun Throwable.message(): String = message?.takeIf { it.isNotBlank() } ?: javaClass.simpleName

/**
 * Parses a `self-test --exit-code-on-gl-failure` value: an integer in 1..255. 0 is
 * rejected because it would report a genuine GL failure as success.
 */
private fun parseGlFailureExitCode(raw: String): Int {
    // toIntOrNull also returns null on overflow, so "99999999999" gets the same usage error as
    // non-numeric input.
    val code =
        raw.toIntOrNull()
            ?: throw UsageException(
                "--exit-code-on-gl-failure must be an integer in 1..255 (0 would report a GL " +
                    "failure as success), got '$raw'",
            )
    // The upper bound keeps the value within an 8-bit process exit status.
    if (code !in 1..255) {
        throw UsageException(
            "--exit-code-on-gl-failure must be an integer in 1..255 (0 would report a GL " +
                "failure as success), got '$raw'",
        )
    }
    return code
}

/**
 * Parses `key=value` and `key value` flags into [known], rejecting everything else
 * loudly. A flag missing its value is a usage error, not an empty option: `--bundle`
 * with no path must never be read as "use the default directory".
 *
 * [valueless] names the boolean flags: a bare `--flag` means `true` and never consumes
 * the following argument; `--flag=value` is also accepted.
 */
internal fun parseFlags(
    args: List<String>,
    known: Set<String>,
    valueless: Set<String> = emptySet(),
): Map<String, String> {
    val result = LinkedHashMap<String, String>()
    var i = 0
    while (i < args.size) {
        val arg = args[i]
        // Only the first '=' splits, so "--bundle=a=b" gives key "--bundle" and value "a=b".
        val inline = arg.contains('=')
        val key = arg.substringBefore('=')
        if (key !in known) throw UsageException("unknown flag '$key'")
        // An inline form such as "--flag=false" skips this branch and keeps its literal value.
        if (key in valueless && !inline) {
            if (result.put(key, "true") != null) throw UsageException("$key was given twice")
            i++
            continue
        }
        val value =
            if (inline) {
                arg.substringAfter('=')
            } else {
                // A following argument starting with "--" is never taken as a value; a value
                // beginning with "--" has to be given inline.
                args
                    .getOrNull(i + 1)
                    ?.takeUnless { it.startsWith("--") }
                    ?: throw UsageException("$key needs a value")
            }
        // Catches "--bundle=", whose inline value is empty.
        if (value.isEmpty()) throw UsageException("$key needs a value")
        // A repeat is rejected whether either occurrence was inline or spaced.
        if (result.put(key, value) != null) throw UsageException("$key was given twice")
        i += if (inline) 1 else 2
    }
    return result
}

private fun parseFrameRange(raw: String): Pair<Int, Int> {
    // "3:10" gives (3, 10); "3", "3:10:2" and "a:10" fail here.
    val parts = raw.split(':')
    val start = parts.getOrNull(0)?.toIntOrNull()
    val end = parts.getOrNull(1)?.toIntOrNull()
    if (parts.size != 2 || start == null || end == null) {
        throw UsageException("--frames must look like <start>:<endExclusive>, got '$raw'")
    }
    // Rejects "-1:4" and "4:4"; start 0 and end 1 is the smallest accepted range.
    if (start < 0 || end <= start) {
        throw UsageException("--frames range must be non-empty and non-negative, got '$raw'")
    }
    return start to end
}

private fun parseViewport(raw: String): Pair<Int, Int> {
    // Lowercasing accepts "1920X1080" as well as "1920x1080"; zero or negative sizes are rejected
    // below.
    val parts = raw.lowercase().split('x')
    val width = parts.getOrNull(0)?.toIntOrNull()
    val height = parts.getOrNull(1)?.toIntOrNull()
    if (parts.size != 2 || width == null || height == null || width <= 0 || height <= 0) {
        throw UsageException("--viewport must look like <W>x<H>, got '$raw'")
    }
    return width to height
}

internal fun parseRenderOptions(args: List<String>): RenderOptions {
    val flags =
        parseFlags(
            args,
            setOf(
                "--bundle",
                "--frames",
                "--viewport",
                "--angle-dir",
                "--gl-backend",
                "--assets-dir",
                "--cache-dir",
                "--persistent-dir",
            ),
        )
    // Relative bundle paths are resolved against the working directory before conversion.
    val bundle = flags["--bundle"] ?: throw UsageException("--bundle is required")
    val frames = flags["--frames"]?.let(::parseFrameRange)
    val viewport = flags["--viewport"]?.let(::parseViewport)
    return RenderOptions(
        bundle = File(bundle).absolutePath.toPath(),
        frameStart = frames?.first,
        frameEndExclusive = frames?.second,
        viewport = viewport,
        angleDir = flags["--angle-dir"],
        glBackend = flags["--gl-backend"],
        assetsDir = flags["--assets-dir"],
        cacheDir = flags["--cache-dir"],
        persistentDir = flags["--persistent-dir"],
    )
}

/**
 * The CLI's single non-throwing exit path: every failure is reported as an event and
 * mapped to an exit status.
 */
internal fun taRenderMain(
    args: Array<String>,
    frameSink: OutputStream,
    eventSink: OutputStream,
    runProbe: () -> GlProbe = GlSelfTest::run,
    openSession: SessionOpener = DEFAULT_SESSION_OPENER,
): Int {
    val events = NdjsonEventSink(eventSink)
    try {
        // No arguments at all runs the smoke check rather than a usage error.
        val subcommand = args.firstOrNull()
        if (subcommand == null) {
            // Bare invocation runs the smoke check.
            smokeCheck(events)
            return EXIT_OK
        }
        return when (subcommand) {
            "render" -> runRender(parseRenderOptions(args.drop(1)), frameSink, events, openSession)
            "self-test" -> runSelfTest(parseSelfTestOptions(args.drop(1)), events, runProbe)
            "prepare" -> runPrepare(parsePrepareOptions(args.drop(1)), events)
            "help", "--help", "-h" -> {
                events.log("info", USAGE)
                EXIT_OK
            }

            else -> throw UsageException("unknown subcommand '$subcommand'")
        }
    } catch (usage: UsageException) {
        // Usage errors are logged, not emitted as error events, and always exit 2.
        events.log("error", "${usage.message}. $USAGE")
        return EXIT_USAGE
    } catch (failure: Throwable) {
        val classified = classifyFailure(failure)
        events.error(classified.code, classified.retryable, classified.message, classified.detail)
        return classified.exitCode
    }
}

/** The production [SessionOpener]: opens a session on the shared [Renderer]. */
internal val DEFAULT_SESSION_OPENER: SessionOpener =
    SessionOpener { plan, sceneSpec, profile, target ->
        SharedSessionFrames(Renderer.openSession(plan, sceneSpec, profile, target))
    }

/** Minimum interval between `progress` events during streaming. */
internal const val PROGRESS_INTERVAL_NANOS: Long = 200_000_000

private fun runRender(
    options: RenderOptions,
    frameSink: OutputStream,
    events: NdjsonEventSink,
    openSession: SessionOpener,
): Int {
    // Settings are published before the bundle is read or any GL target is created.
    applyGlSettings(options.angleDir, options.glBackend)

    val bundle = readRenderBundle(options.bundle)
    val plan = bundle.plan
    val totalFrames = plan.states.size
    // Classified as invalid_input_bundle, not internal.
    if (totalFrames == 0) throw BundleReadException("frame plan carries no states; there is nothing to render")

    val start = options.frameStart ?: 0
    val endExclusive = options.frameEndExclusive ?: totalFrames
    // With a 10-state plan, "--frames 8:12" is rejected; omitted bounds default to the whole plan,
    // 0:10.
    if (endExclusive > totalFrames || start >= totalFrames) {
        throw UsageException("--frames $start:$endExclusive is outside the plan's 0:$totalFrames")
    }
    // A requested viewport must match the plan's own dimensions.
    options.viewport?.let { (width, height) ->
        if (width != plan.width || height != plan.height) {
            // A mismatch is reported as a bad bundle with exit 1, not as a usage error.
            throw BundleReadException(
                "--viewport ${width}x$height disagrees with the frame plan's ${plan.width}x${plan.height}",
            )
        }
    }

    // Sent before the stream header, with the frame count of the requested range, not the plan.
    events.ready(endExclusive - start, plan.width, plan.height, plan.fps, totalFrames, start, endExclusive)

    val width = plan.width
    val height = plan.height
    // Four bytes per pixel: 1920x1080 gives 8,294,400 bytes. Overflow throws ArithmeticException,
    // which classifies as internal.
    val bytesPerFrame = Math.multiplyExact(Math.multiplyExact(width, height), 4)
    val writer = FrameStreamWriter(frameSink, bytesPerFrame)
    writer.writeHeader()

    val scratch = ScratchDirectories.create(options.cacheDir, options.persistentDir)
    // The shared code's log records also go, as NDJSON lines, to a file under the persistent directory.
    SharedLogger.installSink(NdjsonFileLogSink(scratch.persistent.toFile().resolve("logs/ta-render.ndjson")))
    val host = TadaSceneHost(resolveBundledAssetRoot(options.assetsDir), scratch.cache, scratch.persistent)
    val assetResolver = host.assetResolver(bundle.root, bundle.assets)
    // The style document is handed over as bytes; resolve it when the bundle carries it.
    val styleDocument =
        if (bundle.assets[bundle.config.style] != null) {
            runBlocking { assetResolver.resolve(bundle.config.style) }
        } else {
            null
        }
    val sceneSpec =
        host.sceneSpec(
            bundle.config,
            RenderViewport(width, height),
            assetResolver,
            styleDocument,
        )

    val target = RenderTarget.offscreen(width, height)
    runBlocking {
        val frames =
            openSession.open(
                plan,
                sceneSpec,
                host.profile(),
                target,
            )
        try {
            events.progress("prepare", 0, 1)
            // Prepares up to the end of the requested range, not the whole plan.
            frames.prepare(endExclusive)
            events.progress("prepare", 1, 1)
            streamFrames(frames, start, endExclusive, writer, events)
        } finally {
            // A render failure must not be masked by a close failure, nor swallowed by it:
            // the original throw propagates and close errors are surfaced as a log event.
            try {
                frames.close()
            } catch (closeFailure: Throwable) {
                // The close failure's message may be null and is logged as-is.
                events.log("warn", "session close failed: ${closeFailure.message}")
            }
            SharedLogger.flush()
        }
    }
    // Reached only when streaming and close did not throw, so a failed render leaves the stream
    // without a trailer.
    writer.writeTrailer()
    return EXIT_OK
}

/**
 * Renders the half-open frame range and writes each frame to the stream as soon as it is
 * produced, so no more than one frame of output is held at a time.
 */
internal suspend fun streamFrames(
    frames: SessionFrames,
    start: Int,
    endExclusive: Int,
    writer: FrameStreamWriter,
    events: NdjsonEventSink,
    clock: () -> Long = System::nanoTime,
) {
    val total = endExclusive - start
    var rendered = 0
    // Starting one interval back makes the first rendered frame emit progress immediately.
    var lastProgress = clock() - PROGRESS_INTERVAL_NANOS
    for (frameIndex in start until endExclusive) {
        val frame = frames.renderFrame(frameIndex)
        writer.writeFrame(frameIndex, frame)
        // Move the session on to the next frame.
        frames.advance(frameIndex + 1)
        rendered++
        val now = clock()
        // The final frame always reports, so the last progress event reads total of total.
        if (rendered == total || now - lastProgress >= PROGRESS_INTERVAL_NANOS) {
            events.progress("render", rendered, total)
            lastProgress = now
        }
    }
}

internal fun parseSelfTestOptions(args: List<String>): SelfTestOptions {
    val flags = parseFlags(args, setOf("--angle-dir", "--gl-backend", GL_FAILURE_EXIT_FLAG))
    return SelfTestOptions(
        angleDir = flags["--angle-dir"],
        glBackend = flags["--gl-backend"],
        glFailureExitCode =
            flags[GL_FAILURE_EXIT_FLAG]?.let(::parseGlFailureExitCode)
                ?: EXIT_GL_UNAVAILABLE,
    )
}

internal fun parsePrepareOptions(args: List<String>): PrepareOptions {
    val flags = parseFlags(args, setOf("--config", "--out", "--sources", "--tiles-out"))
    val config = flags["--config"] ?: throw UsageException("--config is required")
    val out = flags["--out"] ?: throw UsageException("--out is required")
    // The closure needs both its input and its output, or neither.
    if ((flags["--sources"] == null) != (flags["--tiles-out"] == null)) {
        throw UsageException("--sources and --tiles-out must be given together")
    }
    return PrepareOptions(
        config = File(config),
        out = File(out),
        sources = flags["--sources"]?.let(::File),
        tilesOut = flags["--tiles-out"]?.let(::File),
    )
}

/**
 * Compiles [PrepareOptions.config] into the export frame plan at the size and fps an export of it
 * has, writes it to [PrepareOptions.out] and, with sources, the tile closure of that plan.
 */
private fun runPrepare(
    options: PrepareOptions,
    events: NdjsonEventSink,
): Int {
    if (!options.config.isFile) throw UsageException("--config is not a file: ${options.config}")
    val config = try {
        ExportConfig.ADAPTER.decode(options.config.readBytes())
    } catch (failure: IOException) {
        throw InvalidConfigException("--config does not parse as an ExportConfig", failure)
    } catch (failure: IllegalStateException) {
        throw InvalidConfigException("--config does not parse as an ExportConfig", failure)
    }
    val state = config.animation_state ?: throw InvalidConfigException("the config has no animation_state")
    // Read before the plan is compiled, so a bad sources file fails fast.
    val sources = options.sources?.let(::parseTileClosureSources)
    val size = exportPixelSize(state.aspect_ratio, state.resolution)
    val pixelRatio = MagicNumbers.EXPORT_PIXEL_RATIO.scalar<Double>()
    val plan = compileExportPlan(
        config,
        logicalWidth = (size.width / pixelRatio).toInt(),
        logicalHeight = (size.height / pixelRatio).toInt(),
        physicalWidth = size.width,
        physicalHeight = size.height,
        fps = MagicNumbers.EXPORT_VIDEO_FPS.scalar<Int>(),
    )
    options.out.writeBytes(encodeFramePlan(plan, config))
    val closure = sources?.let { planTileClosure(plan, config, it) }
    closure?.let { options.tilesOut?.writeBytes(encodeTileClosure(it)) }
    events.event(
        "prepared",
        listOf(
            "frames" to jsonLiteral(plan.states.size),
            "width" to jsonLiteral(plan.width),
            "height" to jsonLiteral(plan.height),
            "fps" to jsonLiteral(plan.fps),
            "tiles" to jsonLiteral(closure?.tileCount),
        ),
    )
    return EXIT_OK
}

private const val GL_FAILURE_EXIT_FLAG: String = "--exit-code-on-gl-failure"

private fun runSelfTest(
    options: SelfTestOptions,
    events: NdjsonEventSink,
    runProbe: () -> GlProbe,
): Int {
    applyGlSettings(options.angleDir, options.glBackend)
    val probe = runProbe()
    events.event(
        "gl_probe",
        listOf(
            "ok" to jsonLiteral(probe.failure == null),
            "driver" to jsonLiteral(probe.driver),
            "vendor" to jsonLiteral(probe.vendor),
            "renderer" to jsonLiteral(probe.renderer),
            "version" to jsonLiteral(probe.version),
            "shading_language_version" to jsonLiteral(probe.shadingLanguageVersion),
            "max_texture_size" to jsonLiteral(probe.maxTextureSize),
            "max_samples" to jsonLiteral(probe.maxSamples),
            "max_anisotropy" to jsonLiteral(probe.maxAnisotropy),
            "multisampled_render_to_texture" to jsonLiteral(probe.supportsMultisampledRenderToTexture),
        ),
    )
    val failure = probe.failure ?: return EXIT_OK
    val classified = classifyFailure(failure)
    events.error(classified.code, classified.retryable, classified.message, classified.detail)
    // Only a GL-unavailable classification takes the configured status; other probe failures keep
    // their own exit code.
    return if (classified.exitCode == EXIT_GL_UNAVAILABLE) options.glFailureExitCode else classified.exitCode
}

private fun applyGlSettings(
    angleDir: String?,
    glBackend: String?,
) {
    // Given flags are published as system properties.
    angleDir?.let { System.setProperty("tada.angle.dir", File(it).absolutePath) }
    glBackend?.let { System.setProperty("tada.gl.backend", it) }
}

/**
 * Finds the directory holding `fonts/`, `flags/`, `watermark/` and `countries.geoscade`:
 * the first candidate that has a `fonts/` directory wins.
 */
internal fun resolveBundledAssetRoot(configured: String?): Path {
    // Candidate order is the flag, the environment variable, the jar's directory, then the working
    // directory.
    val candidates = mutableListOf<File>()
    configured?.let { candidates += File(it) }
    System.getenv("TADA_BUNDLED_ASSETS_DIR")
        ?.takeIf { it.isNotBlank() }
        ?.let { candidates += File(it) }
    // The tree next to the jar.
    jarDirectory()?.let { candidates += File(it, "assets/bundled") }
    // And the location relative to the working directory.
    candidates += File("assets/bundled")

    val found =
        candidates.firstOrNull { File(it, "fonts").isDirectory }
            ?: throw HostAssetsUnavailableException(
                "no bundled renderer assets (fonts/, flags/, watermark/, countries.geoscade); " +
                    "looked in ${candidates.joinToString { it.absolutePath }}. " +
                    "Pass --assets-dir or set TADA_BUNDLED_ASSETS_DIR",
            )
    return found.absolutePath.toPath()
}

/** The directory the running code was loaded from, or null when it cannot be determined. */
private fun jarDirectory(): File? =
    runCatching {
        // The return inside the lambda returns null from jarDirectory directly; other failures
        // become null through runCatching.
        val location =
            TadaRendererHost::class.java.protectionDomain
                ?.codeSource
                ?.location ?: return null
        val code = File(location.toURI())
        // Running from a classes directory uses it as is; a jar file yields its parent directory.
        if (code.isDirectory) code else code.parentFile
    }.getOrNull()

/** Bare invocation: a human-readable confirmation that the composed classpath is read. */
private fun smokeCheck(events: NdjsonEventSink) {
    events.log("info", "tada :host — composed build smoke check")
    for (shared in TadaRendererHost.wiredTypes) {
        events.log("info", "  shared:  $shared")
    }
    // Looked up by name so a missing class is logged instead of ending the check.
    runCatching { Class.forName("com.selrivex.rentile.Rentile") }.fold(
        onSuccess = { cls ->
            val location = cls.protectionDomain?.codeSource?.location
            events.log("info", "  rentile: ${cls.name} <- $location")
        },
        onFailure = { failure ->
            // A missing Rentile is reported rather than fatal.
            events.log("info", "  rentile: NOT ON THE RUNTIME CLASSPATH (${failure::class.simpleName})")
        },
    )
    events.log("info", USAGE)
}
