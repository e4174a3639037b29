/*
 * Keeps decoded video frames and composed annotation rasters resident for a frame range, within
 * both a byte budget and a frame-count budget. prepare sizes the union of old and new pins against
 * both budgets and picks unpinned frames to evict in map order. It then decodes missing frames per
 * clip, composes new products, and only then swaps in a whole new window, so a failure leaves the
 * previous state in place. Readers call requireResident, frameFor, requireProduct and productFor
 * for frames at or after the advance mark; frameFor and productFor move a frame to the
 * most-recently-used end. advance drops pins and products that ended before the given index and
 * closes providers no longer referenced, while restartReplay and close release everything; a
 * failed provider close in advance or restartReplay rejects every later call except close.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.session.FrameRange

/**
 * Pin values and product lastFrame values are frame indices, inclusive, up to which a frame or
 * product must stay available.
 */
internal class VideoFrameResidency(
    private val schedule: VideoFrameSchedule,
    private val mediaResolver: VideoMediaResolver,
    private val providerFactory: VideoFrameProviderFactory,
    /** Supplies the annotation product requirements for a prepared range. */
    private val productRequirements: ((FrameRange) -> List<VideoAnnotationProductRequirement>)? = null,
    private val productSource: VideoAnnotationProductSource? = null,
    private val byteBudget: Long = VIDEO_FRAME_MAX_RESIDENT_BYTES,
    private val frameBudget: Int = VIDEO_FRAME_MAX_RESIDENT_COUNT,
    private val decodeProfile: VideoFrameDecodeProfile = VideoFrameDecodeProfile()
) {
    init {
        require(byteBudget > 0) { "video byte budget must be positive" }
        require(frameBudget > 0) { "video frame budget must be positive" }
        // Either both product collaborators are given or neither; requirements are read only
        // through the function and rasters composed only through the source.
        require((productSource == null) == (productRequirements == null)) {
            "video product requirements and source must be supplied together"
        }
    }

    private data class ResidentEntry(val frame: DecodedFrame)
    private data class ProductEntry(val raster: AnnotationRaster, val lastFrame: Int) {
        /**
         * The product is charged by passing raster.byteSize to checkedByteTotal twice; this
         * figure, not the raster size alone, is what residentBytes and the budget checks count.
         */
        val residentByteSize: Long get() = checkedByteTotal(raster.byteSize, raster.byteSize)
    }

    /**
     * A complete cache state. Preparation builds this value behind a single reference assignment so a
     * scheduling, budget, decode, or product failure cannot mutate either residency, a pin, or a product.
     *
     * Provider ownership survives across successful prepares. Eviction removes a decoded
     * frame/product from the resident set but does not close its source provider.
     */
    private data class VideoAnnotationWindow(
        val entries: Map<VideoFrameKey, ResidentEntry> = emptyMap(),
        val providers: Map<VideoClipKey, VideoFrameProvider> = emptyMap(),
        val pins: Map<VideoFrameKey, Int> = emptyMap(),
        val products: Map<PreparedVideoRasterKey, ProductEntry> = emptyMap()
    )

    /**
     * Replaced wholesale rather than mutated by prepare, advance and restartReplay; touchFrame
     * also reassigns it with reordered entries. Entry order matters because eviction walks it from
     * least to most recently used.
     */
    private var window = VideoAnnotationWindow()
    /**
     * Lowest frame index still allowed; raised only by advance and reset to 0 by restartReplay,
     * and every reader and prepare rejects earlier indices.
     */
    private var advancedPast = 0
    /**
     * Set when closing providers in advance or restartReplay fails; from then on checkLive rejects
     * every call except close, which never checks it.
     */
    private var terminalFailure: Throwable? = null
    private var closed = false

    suspend fun prepare(range: FrameRange) {
        checkLive()
        // Frames before the advance mark are released, so a range starting at 10 after advance(12)
        // is rejected even if its later frames are still wanted.
        require(range.startInclusive >= advancedPast) {
            "cannot prepare released video frames [${range.startInclusive}, ${range.endExclusive}); " +
                "advanced past $advancedPast"
        }
        // Used as a map from frame key to the last frame index needing it, as the loop below
        // destructures it.
        val requestedPins = schedule.pinLastFrames(range)
        val requestedProducts = productRequirements?.invoke(range).orEmpty()
        // An empty request changes nothing, not even provider ownership, so no preflight runs.
        if (requestedPins.isEmpty() && requestedProducts.isEmpty()) return

        // Pins only grow here: an existing pin of 40 with a request of 55 becomes 55, while a
        // request of 30 leaves 40.
        val candidatePins = window.pins.toMutableMap().also { pins ->
            for ((key, lastFrame) in requestedPins) pins[key] = maxOf(pins[key] ?: -1, lastFrame)
        }
        // Existing products are rebuilt as requirements so their bytes still count in the
        // preflight and eviction sums beside new ones.
        val candidateRequirements =
            window.products
                .mapValues { (key, entry) ->
                    VideoAnnotationProductRequirement(
                        key = key,
                        lastFrame = entry.lastFrame,
                        width = entry.raster.width,
                        height = entry.raster.height
                    )
                }
                .toMutableMap()
        for (requirement in requestedProducts) {
            val previous = candidateRequirements[requirement.key]
            // Product liveness extends to the latest frame that requested it.
            candidateRequirements[requirement.key] =
                requirement.copy(lastFrame = maxOf(previous?.lastFrame ?: -1, requirement.lastFrame))
        }
        // Runs before any provider is opened, so this failure needs no cleanup.
        check(requestedProducts.all { it.key.frameKey in candidatePins }) {
            "a video annotation product is not backed by a pinned decoded frame"
        }

        // Providers opened during this call; they become owned only when the candidate window is
        // published, and are closed on any failure.
        val stagedProviders = LinkedHashMap<VideoClipKey, VideoFrameProvider>()
        // Reuses an owned or already staged provider, so a clip is opened at most once per
        // prepare.
        suspend fun providerFor(clip: VideoClipKey): VideoFrameProvider =
            window.providers[clip]
                ?: stagedProviders[clip]
                ?: providerFactory.open(mediaResolver.open(clip.mediaReference), clip, decodeProfile)
                    .also { stagedProviders[clip] = it }

        try {
            // Resident frames count their actual decoded size; absent frames use the provider's
            // conservative estimate.
            val pinnedFrameBytes =
                candidatePins.keys.associateWith { key ->
                    window.entries[key]?.frame?.byteSize
                        ?: providerFor(key.clip).expectedByteSize(key.sample.kind)
                }
            // Product bytes are added only for requirements whose frame is pinned, matching the
            // pinned-union check below.
            val pinnedBytes =
                pinnedFrameBytes.values.fold(0L) { total, bytes -> checkedByteTotal(total, bytes) }
                    .let { frameBytes ->
                        candidateRequirements.values
                            .filter { it.key.frameKey in candidatePins }
                            .fold(frameBytes) { total, requirement ->
                                checkedByteTotal(total, requirement.residentByteSize)
                            }
                    }
            // A pin set wider than the whole byte or frame budget fails before any new sample is
            // decoded and before any product is composed.
            if (candidatePins.size > frameBudget || pinnedBytes > byteBudget) {
                throw VideoResidencySizingException(
                    range,
                    pinnedBytes,
                    candidatePins.size,
                    byteBudget,
                    frameBudget
                )
            }

            // Pinned frames not yet resident, with their estimated sizes; eviction must make room
            // for these.
            val missingFrameBytes = pinnedFrameBytes.filterKeys { it !in window.entries }
            // Chosen before any decode, so decoded frames plus retained ones fit once the chosen
            // entries are dropped.
            val evictions = chooseUnpinnedEvictions(candidatePins.keys, missingFrameBytes, candidateRequirements)
            val stagedFrames = LinkedHashMap<VideoFrameKey, DecodedFrame>()
            // Only newly requested keys are decoded; pins carried from earlier prepares are
            // expected to be resident already.
            val missingRequestedKeys = requestedPins.keys.filter { it !in window.entries }
            // Missing frames are decoded with one provider request per clip.
            for ((clip, keys) in missingRequestedKeys.groupBy { it.clip }) {
                val provider = providerFor(clip)
                val frames = provider.framesAt(keys.map { it.sample })
                // Frames are matched to keys by position, so the provider must return one frame
                // per sample in request order.
                check(frames.size == keys.size) {
                    "video provider returned ${frames.size} frames for ${keys.size} samples"
                }
                for ((key, frame) in keys.zip(frames)) {
                    val declaredSize = missingFrameBytes[key]
                        ?: error("video frame $key was not included in the atomic sizing preflight")
                    // A frame larger than its estimate would invalidate the eviction plan, so it
                    // fails the whole prepare.
                    check(frame.byteSize <= declaredSize) {
                        "decoded video frame $key exceeded its conservative preflight: " +
                            "${frame.byteSize} bytes instead of at most $declaredSize"
                    }
                    stagedFrames[key] = frame
                }
            }

            // Decoded frames are appended after surviving entries, so they start as the most
            // recently used.
            val retainedEntries = window.entries.filterKeys { it !in evictions } + stagedFrames.mapValues { ResidentEntry(it.value) }
            check(candidatePins.keys.all { it in retainedEntries }) {
                "a post-prepare pinned video frame would not be resident"
            }
            // A product on an evicted frame is dropped with it rather than kept detached.
            val retainedProducts = window.products.filterKeys { it.frameKey !in evictions }.toMutableMap()
            for (requirement in requestedProducts) {
                val existing = retainedProducts[requirement.key]
                // An already composed product is reused and only its lastFrame is extended, so
                // compose runs once per key while it stays resident.
                if (existing != null) {
                    retainedProducts[requirement.key] = existing.copy(
                        lastFrame = maxOf(existing.lastFrame, requirement.lastFrame)
                    )
                    continue
                }
                val source =
                    productSource ?: error("video annotation products require a product source")
                val entry = retainedEntries[requirement.key.frameKey]
                    ?: error("video product ${requirement.key} lost its decoded frame")
                val raster = source.compose(requirement, entry.frame)
                // The preflight charged the requested dimensions, so a raster of another size is
                // rejected before it is kept.
                check(raster.width == requirement.width && raster.height == requirement.height) {
                    "video product ${requirement.key} composed ${raster.width}x${raster.height}; " +
                        "expected ${requirement.width}x${requirement.height}"
                }
                retainedProducts[requirement.key] =
                    ProductEntry(raster, lastFrame = requirement.lastFrame)
            }
            // Staged providers join the owned set only if every check below passes.
            val candidateProviders = window.providers + stagedProviders
            val candidate =
                VideoAnnotationWindow(
                    entries = retainedEntries,
                    providers = candidateProviders,
                    pins = candidatePins,
                    products = retainedProducts
                )
            // Rechecks the final window with actual sizes; the count includes unpinned retained
            // frames, not just pins.
            check(residentCount(candidate) <= frameBudget) {
                "video frame count exceeded its successful preflight"
            }
            check(residentBytes(candidate) <= byteBudget) {
                "video products exceeded their successful preflight"
            }
            // The single publishing step; nothing before it changes window, advancedPast or
            // provider ownership.
            window = candidate
        } catch (failure: Throwable) {
            // Closes only providers opened by this call; runBestEffortCleanup is given the
            // original failure, and the non-null result it returns is thrown.
            throw checkNotNull(
                runBestEffortCleanup(stagedProviders.values.map { provider -> { provider.close() } }, failure)
            )
        }

    }

    /**
     * Checks the scheduled frame and every poster for this index; a frame pinned until 40 fails at
     * 41 even while its entry is still resident.
     */
    fun requireResident(frameIndex: Int) {
        checkLive()
        require(frameIndex >= advancedPast) {
            "video frame $frameIndex was released by advance(pastFrameIndex=$advancedPast)"
        }
        // A missing scheduled frame adds nothing, so an index with only posters still checks
        // those.
        val required =
            listOfNotNull(schedule.frameAt(frameIndex)?.key) +
                schedule.postersAt(frameIndex).map { it.key }
        for (key in required.distinct()) {
            // A resident entry counts only while its pin still covers this frame.
            val currentlyPinned = key in window.entries && (window.pins[key] ?: -1) >= frameIndex
            check(currentlyPinned) {
                "video frame $frameIndex/$key is not prepared"
            }
        }
    }

    /**
     * Validates residency before lookup, so a null return means the schedule has no frame here,
     * not that it was evicted.
     */
    fun frameFor(frameIndex: Int): DecodedFrame? {
        requireResident(frameIndex)
        val key = schedule.frameAt(frameIndex)?.key ?: return null
        return touchFrame(key, frameIndex)
    }

    /**
     * Needs both a pin on the source frame and a product lastFrame reaching requiredAtFrame; a
     * resident product alone is not enough.
     */
    fun requireProduct(key: PreparedVideoRasterKey, requiredAtFrame: Int) {
        checkLive()
        require(requiredAtFrame >= advancedPast) {
            "video product frame $requiredAtFrame was released by advance(pastFrameIndex=$advancedPast)"
        }
        check((window.pins[key.frameKey] ?: -1) >= requiredAtFrame) {
            "video product frame $requiredAtFrame/${key.frameKey} is not pinned"
        }
        check((window.products[key]?.lastFrame ?: -1) >= requiredAtFrame) {
            "video annotation product $key for frame $requiredAtFrame is not prepared"
        }
    }

    /** Returns the prepared raster for [key] and marks its source frame as recently used. */
    fun productFor(key: PreparedVideoRasterKey, requiredAtFrame: Int): AnnotationRaster {
        requireProduct(key, requiredAtFrame)
        // Products have no order of their own; keeping the source frame recent keeps it and its
        // product away from eviction.
        touchFrame(key.frameKey, requiredAtFrame)
        return checkNotNull(window.products[key]).raster
    }

    /**
     * Calls must not go backwards; repeating the current mark returns with no change.
     */
    fun advance(pastFrameIndex: Int) {
        checkLive()
        require(pastFrameIndex >= advancedPast) {
            "video advance must be monotonic: $pastFrameIndex is before $advancedPast"
        }
        if (pastFrameIndex == advancedPast) return
        // Pins and products whose last frame is before the new mark are released, while a
        // lastFrame equal to pastFrameIndex survives; pins {A:10, B:25} with advance(20) keep only
        // B.
        val retainedPins = window.pins.filterValues { it >= pastFrameIndex }
        val retainedProducts = window.products.filterValues { it.lastFrame >= pastFrameIndex }
        // A frame stays resident while either a pin or a product still needs it, even if its own
        // pin expired.
        val retainedFrameKeys = (retainedPins.keys + retainedProducts.keys.map { it.frameKey }).toSet()
        val retainedEntries = window.entries.filterKeys { it in retainedFrameKeys }
        // A provider survives while any retained entry, pin or product refers to its clip; all
        // others retire.
        val retainedClips =
            retainedEntries.keys.map { it.clip }.toSet() +
                retainedPins.keys.map { it.clip }.toSet() +
                retainedProducts.keys.map { it.frameKey.clip }.toSet()
        val retainedProviders = window.providers.filterKeys { it in retainedClips }
        val retiringProviders = window.providers.filterKeys { it !in retainedClips }

        // Publish the surviving subset before closing the retired providers.
        window =
            VideoAnnotationWindow(
                entries = retainedEntries,
                providers = retainedProviders,
                pins = retainedPins,
                products = retainedProducts
            )
        // Set before any close runs, so a close failure still leaves the mark advanced.
        advancedPast = pastFrameIndex
        if (retiringProviders.isEmpty()) return
        val uncertainProviders = LinkedHashMap<VideoClipKey, VideoFrameProvider>()
        // Providers close in reverse of their map order; one that throws is recorded so it can be
        // restored to ownership.
        val closeActions =
            retiringProviders.entries.toList().asReversed().map { (clip, provider) ->
                {
                    try {
                        provider.close()
                    } catch (cause: Throwable) {
                        uncertainProviders[clip] = provider
                        throw cause
                    }
                }
            }

        // A failure marks the residency terminal after the reduced window has already been
        // published.
        val cleanup = runBestEffortCleanup(closeActions)
        if (cleanup != null) {
            terminalFailure = cleanup
            // Providers whose close failed stay owned so close() can retry them.
            window =
                window.copy(
                    providers = window.providers + uncertainProviders
                )
            throw cleanup
        }
    }

    /**
     * Returns the keys of products whose last frame is before [pastFrameIndex]; these are the products
     * that [advance] to the same index releases.
     */
    fun productKeysRetiringBefore(pastFrameIndex: Int): Set<PreparedVideoRasterKey> {
        checkLive()
        require(pastFrameIndex >= advancedPast) {
            "video retirement query must be monotonic: $pastFrameIndex is before $advancedPast"
        }
        return window.products.filterValues { it.lastFrame < pastFrameIndex }.keys.toSet()
    }

    /**
     * Resets the residency to frame 0 for replay. All entries, pins and products are dropped and every
     * provider is closed; providers whose close fails stay owned.
     */
    fun restartReplay() {
        checkLive()
        // Captured before the window is cleared, so every provider is closed even though the new
        // state owns none.
        val providers = window.providers
        window = VideoAnnotationWindow()
        advancedPast = 0

        val uncertainProviders = LinkedHashMap<VideoClipKey, VideoFrameProvider>()
        val cleanup =
            runBestEffortCleanup(
                providers.entries.toList().asReversed().map { (clip, provider) ->
                    {
                        try {
                            provider.close()
                        } catch (cause: Throwable) {
                            uncertainProviders[clip] = provider
                            throw cause
                        }
                    }
                }
            )
        if (cleanup != null) {
            terminalFailure = cleanup
            // The cleared state keeps only the providers that failed to close, so close() can try
            // them again.
            window = VideoAnnotationWindow(providers = uncertainProviders)
            throw cleanup
        }
    }

    /**
     * Runs even after a terminal failure, unlike the other public calls; it marks itself closed
     * before closing providers, so a throw here still leaves it closed and a second call does
     * nothing.
     */
    fun close() {
        if (closed) return
        closed = true
        // Closes in reverse map order, as advance and restartReplay do.
        val providers = window.providers.values.toList().asReversed()
        window = VideoAnnotationWindow()
        runBestEffortCleanup(providers.map { provider -> { provider.close() } })?.let { throw it }
    }

    /**
     * Inspection helpers over the current window; they skip the liveness check, so they also work
     * after close.
     */
    internal fun residentKeys(): List<VideoFrameKey> = window.entries.keys.toList()
    internal fun pinnedKeys(): Set<VideoFrameKey> = window.pins.keys
    internal fun residentBytes(): Long = residentBytes(window)
    internal fun residentVideoProductCount(): Int = window.products.size
    internal fun residentVideoProductKeys(): Set<PreparedVideoRasterKey> = window.products.keys
    internal fun providerCount(): Int = window.providers.size

    /**
     * Fails if the frame is absent, so callers run a residency or pin check first.
     */
    private fun touchFrame(key: VideoFrameKey, requiredAtFrame: Int): DecodedFrame {
        val entry =
            window.entries[key]
                ?: error("video frame $requiredAtFrame/$key is not resident")
        // Moves the entry to the end of the map so eviction treats it as the most recently used.
        val promoted = window.entries.toMutableMap().apply {
            remove(key)
            put(key, entry)
        }
        window = window.copy(entries = promoted)
        return entry.frame
    }

    /**
     * Walks resident entries from least to most recently used, dropping unpinned ones until both
     * budgets fit. With byteBudget 100 and frameBudget 3, resident A of 30 bytes unpinned and B of
     * 30 pinned plus a missing 50-byte frame total 110 over 3 frames; evicting A leaves 80 over 2,
     * so only A goes.
     */
    private fun chooseUnpinnedEvictions(
        pinnedKeys: Set<VideoFrameKey>,
        missingFrameBytes: Map<VideoFrameKey, Long>,
        candidateRequirements: Map<PreparedVideoRasterKey, VideoAnnotationProductRequirement>
    ): Set<VideoFrameKey> {
        // Potential incoming frames participate before eviction.
        var candidateBytes =
            window.entries.values.map { it.frame.byteSize }
                .fold(0L) { total, bytes -> checkedByteTotal(total, bytes) }
                .let { total ->
                    missingFrameBytes.values.fold(total) { running, bytes ->
                        checkedByteTotal(running, bytes)
                    }
                }
                .let { total ->
                    candidateRequirements.values.fold(total) { running, requirement ->
                        checkedByteTotal(running, requirement.residentByteSize)
                    }
                }
        var candidateCount = window.entries.size + missingFrameBytes.size
        val evictions = mutableSetOf<VideoFrameKey>()
        for ((key, entry) in window.entries) {
            if (candidateBytes <= byteBudget && candidateCount <= frameBudget) break
            if (key !in pinnedKeys) {
                evictions += key
                candidateBytes -= entry.frame.byteSize
                // Product bytes for the evicted frame are removed too, since prepare drops
                // products along with their frame.
                candidateRequirements.values
                    .filter { it.key.frameKey == key }
                    .forEach { requirement -> candidateBytes -= requirement.residentByteSize }
                candidateCount--
            }
        }
        // Unpinned frames can run out before the totals fit; the throw then lands in prepare's
        // try, which closes staged providers.
        check(candidateBytes <= byteBudget && candidateCount <= frameBudget) {
            "video residency could not fit after a successful pinned-union preflight"
        }
        return evictions
    }

    /**
     * Decoded frame sizes plus each product's charged size, the same sum the byte budget checks
     * use.
     */
    private fun residentBytes(window: VideoAnnotationWindow): Long =
        window.entries.values.map { it.frame.byteSize }.fold(0L) { total, bytes ->
            checkedByteTotal(total, bytes)
        }.let { decodedBytes ->
            window.products.values.fold(decodedBytes) { total, product ->
                checkedByteTotal(total, product.residentByteSize)
            }
        }

    /**
     * Only decoded frames count toward frameBudget; products do not.
     */
    private fun residentCount(window: VideoAnnotationWindow): Int =
        window.entries.size

    /**
     * Used by every public call except close.
     */
    private fun checkLive() {
        check(!closed) { "video frame residency has been closed" }
        check(terminalFailure == null) {
            "video frame residency was terminalized by a prior provider cleanup failure"
        }
    }
}
