/*
 * Prepares and caches rasterized photo annotation products for a frame plan: card layers, static
 * image cards, empty cards and pins. It also describes and composes the size-bounded video card
 * and pin products that a separate residency supplies. prepare(range) must run before the other
 * public methods touch an annotation index, or their checkNotNull calls throw. All methods share
 * the layerProducts and prepared maps, and every public method except close and
 * preparedAnnotationIndices first fails via checkLive once close has run.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.BoundedRgbaImage
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.session.FrameRange
import com.obtarix.routemap.MediaType

/**
 * videoProductMaxShortSidePx is passed to boundedVideoProductLayout for every video card and pin
 * requirement, and it defaults to Int.MAX_VALUE.
 */
internal class PhotoAnnotationStore(
  private val plan: FramePlan,
  private val schedule: VideoFrameSchedule,
  private val resolver: AssetResolver,
  bundledAssets: AnnotationBundledAssets,
  private val videoProductMaxShortSidePx: Int = Int.MAX_VALUE,
) : VideoAnnotationProductSource {
  private val timeline = schedule.photoTimeline
  private val entries = timeline.entriesByIndex
  private val rasterizer = AnnotationRasterizer(bundledAssets, plan.width, plan.height)
  /**
   * Keyed by annotationCardLayerKey of the annotation and the plan size, so annotations with equal
   * keys share one prepareLayers result across prepare calls.
   */
  private val layerProducts = linkedMapOf<AnnotationCardLayerKey, AnnotationCardLayers>()
  /**
   * Keyed by annotation index; only prepare adds entries and only close removes them.
   */
  private val prepared = linkedMapOf<Int, PreparedRouteAnnotation>()
  private var closed = false

  public suspend fun prepare(range: FrameRange) {
    checkLive()
    // Already-prepared indices are dropped, so calling prepare again over the same range returns
    // at the next line without work.
    val required = timeline.requiredAnnotationIndices(range, plan)
      .filterNot(prepared::containsKey)
    if (required.isEmpty()) return

    // A single-entry decode cache local to this call, holding only the most recently decoded
    // reference.
    var lastReference: String? = null
    var lastBound = 0
    var lastImage: BoundedRgbaImage? = null

    // Reuses the last decoded image when the same reference was already decoded at least this large.
    suspend fun prepareImage(
      reference: String,
      maxSidePx: Int,
    ): BoundedRgbaImage {
      val cached = lastImage
      // For example, a reference decoded at 800 px is reused for a request of 600 px. A request of
      // 1000 px decodes again and replaces the entry.
      if (cached != null && lastReference == reference && lastBound >= maxSidePx) {
        return cached
      }
      // If the resolver yields null this throws, which aborts the whole prepare before anything
      // staged is committed.
      val decoded = rasterizer.decodeStaticMedia(
        checkNotNull(resolver.resolve(reference)) { "annotation media '$reference' is unavailable" },
        reference,
        maxSidePx,
      )
      lastReference = reference
      lastBound = maxSidePx
      lastImage = decoded
      return decoded
    }

    // Results are staged and only committed once every required annotation has been prepared.
    val uncachedLayers = linkedMapOf<AnnotationCardLayerKey, AnnotationCardLayers>()
    val stagedAnnotations = linkedMapOf<Int, PreparedRouteAnnotation>()
    for (index in required) {
      val entry = checkNotNull(entries[index])
      val annotation = entry.annotation
      val layerKey = annotationCardLayerKey(annotation, plan.width, plan.height)
      // The committed cache is checked before the staged map, so indices with the same key in one
      // call trigger a single prepareLayers.
      val layers = layerProducts[layerKey] ?: uncachedLayers.getOrPut(layerKey) {
        rasterizer.prepareLayers(annotation)
      }
      // Only image media get static cards, keyed by their position in annotation.media. With media
      // [video, image] the map therefore holds only key 1.
      val staticCards = annotation.media.mapIndexedNotNull { mediaIndex, media ->
        if (media.media_type != MediaType.MEDIA_TYPE_IMAGE) return@mapIndexedNotNull null
        val image = prepareImage(
          reference = media.media_uri,
          maxSidePx = staticMediaMaxSidePx(layers.geometry, media),
        )
        mediaIndex to rasterizer.composeCard(layers, media, image)
      }.toMap()
      val first = annotation.media.firstOrNull()
      // An image first media gives an image pin, and no media gives a text pin. A video or other
      // first media gives null here; video pins come from poster frames through compose.
      val staticPin = when {
        first?.media_type == MediaType.MEDIA_TYPE_IMAGE -> {
          val image = prepareImage(
            reference = first.media_uri,
            maxSidePx = staticMediaMaxSidePx(layers.geometry, first),
          )
          rasterizer.composeImagePin(image)
        }
        first == null -> rasterizer.composeTextPin(annotation.text)
        else -> null
      }
      stagedAnnotations[index] = PreparedRouteAnnotation(
        annotationIndex = index,
        latitude = entry.point.latitude,
        longitude = entry.point.longitude,
        annotation = annotation,
        layers = layers,
        staticCards = staticCards,
        emptyCard = if (annotation.media.isEmpty()) rasterizer.composeCard(layers, null, null) else null,
        staticPin = staticPin,
      )
    }
    // Drops the decode cache so the last image is not retained after prepare returns.
    lastReference = null
    lastImage = null
    // Both maps are committed together, after every required index succeeded.
    layerProducts.putAll(uncachedLayers)
    prepared.putAll(stagedAnnotations)
  }

  /**
   * Merges card frames and pin posters in the range into one requirement per raster key, keeping
   * the highest frame index as lastFrame. For example, frames 10 and 12 with the same key give
   * lastFrame 12.
   */
  public fun videoProductRequirements(range: FrameRange): List<VideoAnnotationProductRequirement> {
    checkLive()
    val requirements = linkedMapOf<PreparedVideoRasterKey, VideoAnnotationProductRequirement>()
    for (scheduled in schedule.framesIn(range)) {
      val key = PreparedVideoRasterKey(
        scheduled.annotationIndex,
        scheduled.mediaIndex,
        scheduled.key,
        AnnotationRasterPurpose.CARD,
      )
      val prepared = checkNotNull(prepared[scheduled.annotationIndex]) {
        "PHOTO products for annotation ${scheduled.annotationIndex} were not prepared"
      }
      val geometry = prepared.layers.geometry
      val layout = boundedVideoProductLayout(
        geometry.width,
        geometry.height,
        videoProductMaxShortSidePx,
      )
      requirements[key] = VideoAnnotationProductRequirement(
        key,
        maxOf(requirements[key]?.lastFrame ?: -1, scheduled.frameIndex),
        layout.width,
        layout.height,
      )
    }
    // Every pin shares one layout, so it is read once for all posters.
    val pinLayout = rasterizer.imagePinLayout()
    for (poster in schedule.postersIn(range)) {
      val key = PreparedVideoRasterKey(
        poster.annotationIndex,
        poster.mediaIndex,
        poster.key,
        AnnotationRasterPurpose.PIN,
      )
      // The prepared entry is not needed for the pin size; this only checks that prepare covered
      // the index.
      checkNotNull(prepared[poster.annotationIndex]) {
        "PHOTO products for annotation ${poster.annotationIndex} were not prepared"
      }
      val layout = boundedVideoProductLayout(pinLayout.width, pinLayout.height, videoProductMaxShortSidePx)
      requirements[key] = VideoAnnotationProductRequirement(
        key,
        maxOf(requirements[key]?.lastFrame ?: -1, poster.frameIndex),
        layout.width,
        layout.height,
      )
    }
    return requirements.values.toList()
  }

  /**
   * Card products take the media at key.mediaIndex and the requirement's bounded size. Pin
   * products use only the decoded frame and that size.
   */
  public override fun compose(
    requirement: VideoAnnotationProductRequirement,
    frame: DecodedFrame,
  ): AnnotationRaster {
    checkLive()
    val key = requirement.key
    val prepared = checkNotNull(prepared[key.annotationIndex]) {
      "PHOTO products for annotation ${key.annotationIndex} were not prepared"
    }
    return when (key.purpose) {
      AnnotationRasterPurpose.CARD -> rasterizer.composeCard(
        prepared.layers,
        checkNotNull(prepared.annotation.media.getOrNull(key.mediaIndex)),
        frame,
        requirement.width,
        requirement.height,
      )
      AnnotationRasterPurpose.PIN -> rasterizer.composeImagePin(
        frame,
        requirement.width,
        requirement.height,
      )
    }
  }

  /**
   * Returns the full card geometry or pin layout, which can be larger than the bounded size used
   * to compose the product.
   */
  public fun videoProductDisplayLayout(key: PreparedVideoRasterKey): VideoFrameLayout {
    checkLive()
    return when (key.purpose) {
      AnnotationRasterPurpose.CARD -> {
        val prepared = checkNotNull(prepared[key.annotationIndex]) {
          "PHOTO products for annotation ${key.annotationIndex} were not prepared"
        }
        VideoFrameLayout(prepared.layers.geometry.width, prepared.layers.geometry.height)
      }
      AnnotationRasterPurpose.PIN -> rasterizer.imagePinLayout()
    }
  }

  /**
   * Throws IllegalStateException when any product the frame will draw is absent. A card whose
   * frameScale is non-finite or not positive is skipped, matching cardRasterFor, which returns
   * null in that case.
   */
  public fun requireResident(
    frameIndex: Int,
    videoFrames: VideoFrameResidency? = null,
  ) {
    checkLive()
    timeline.cardAt(frameIndex, plan)?.let { (entry, state) ->
      if (!state.frameScale.isFinite() || state.frameScale <= 0f) return@let
      val annotation = entry.annotation
      val prepared = checkNotNull(prepared[state.index]) {
        "photo annotation ${state.index} for frame $frameIndex is not prepared"
      }
      // With no progress, media stays null and the else branch below requires the empty card.
      val media = state.progress?.let { resolveAnnotationMedia(annotation, it) }
      when (media?.media?.media_type) {
        MediaType.MEDIA_TYPE_VIDEO -> {
          val scheduled = checkNotNull(schedule.frameAt(frameIndex)) {
            "video annotation ${state.index} frame $frameIndex has no decode schedule"
          }
          val key = PreparedVideoRasterKey(
            state.index,
            scheduled.mediaIndex,
            scheduled.key,
            AnnotationRasterPurpose.CARD,
          )
          checkNotNull(videoFrames) { "video residency is required for video annotations" }
            .requireProduct(key, frameIndex)
        }
        // The resolved media index must be one of the image positions that prepare stored in
        // staticCards.
        MediaType.MEDIA_TYPE_IMAGE -> check(prepared.staticCards.containsKey(media.index)) {
          "photo annotation ${state.index} image ${media.index} for frame $frameIndex is not prepared"
        }
        else -> check(prepared.emptyCard != null) {
          "photo annotation ${state.index} empty card for frame $frameIndex is not prepared"
        }
      }
    }
    timeline.visiblePinIndicesAt(frameIndex).forEach { index ->
      val entry = checkNotNull(entries[index])
      val prepared = checkNotNull(prepared[index]) {
        "photo annotation $index persistent pin for frame $frameIndex is not prepared"
      }
      // A video first media requires a poster schedule and a resident product. No media or an
      // image requires staticPin, and any other type requires nothing.
      when (entry.annotation.media.firstOrNull()?.media_type) {
        MediaType.MEDIA_TYPE_VIDEO -> {
          val scheduled = checkNotNull(schedule.posterAt(frameIndex, index)) {
            "video annotation $index pin frame $frameIndex has no poster schedule"
          }
          val key = PreparedVideoRasterKey(
            index,
            scheduled.mediaIndex,
            scheduled.key,
            AnnotationRasterPurpose.PIN,
          )
          checkNotNull(videoFrames) { "video residency is required for video annotations" }
            .requireProduct(key, frameIndex)
        }
        null, MediaType.MEDIA_TYPE_IMAGE -> check(prepared.staticPin != null) {
          "photo annotation $index static pin for frame $frameIndex is not prepared"
        }
        else -> Unit
      }
    }
  }

  /**
   * Runs requireResident first, so missing products throw instead of returning null. The third
   * element of the result is set only for video cards.
   */
  public fun cardRasterFor(
    frameIndex: Int,
    videoFrames: VideoFrameResidency? = null,
  ): Triple<PreparedRouteAnnotation, AnnotationRaster, PreparedVideoRasterKey?>? {
    requireResident(frameIndex, videoFrames)
    // A null result means no card at this frame, a non-finite or non-positive scale, or an
    // unprepared index.
    val (_, state) = timeline.cardAt(frameIndex, plan) ?: return null
    if (!state.frameScale.isFinite() || state.frameScale <= 0f) return null
    val prepared = prepared[state.index] ?: return null
    val resolved = state.progress?.let { resolveAnnotationMedia(prepared.annotation, it) }
    var videoKey: PreparedVideoRasterKey? = null
    val raster = when (resolved?.media?.media_type) {
      MediaType.MEDIA_TYPE_VIDEO -> {
        val scheduled = checkNotNull(schedule.frameAt(frameIndex))
        val key = PreparedVideoRasterKey(
          state.index,
          scheduled.mediaIndex,
          scheduled.key,
          AnnotationRasterPurpose.CARD,
        )
        videoKey = key
        checkNotNull(videoFrames) { "video residency is required for video annotations" }
          .productFor(key, frameIndex)
      }
      MediaType.MEDIA_TYPE_IMAGE -> prepared.staticCards[resolved.index]
      else -> prepared.emptyCard
    }
    return raster?.let { Triple(prepared, it, videoKey) }
  }

  /**
   * Indices without a prepared entry, or whose raster is null, are left out of the list rather
   * than failing.
   */
  public fun pinRastersFor(
    frameIndex: Int,
    videoFrames: VideoFrameResidency? = null,
  ): List<Triple<PreparedRouteAnnotation, AnnotationRaster, PreparedVideoRasterKey?>> {
    requireResident(frameIndex, videoFrames)
    return timeline.visiblePinIndicesAt(frameIndex).mapNotNull { index ->
      val prepared = prepared[index] ?: return@mapNotNull null
      val first = prepared.annotation.media.firstOrNull()
      var videoKey: PreparedVideoRasterKey? = null
      val raster = if (first?.media_type == MediaType.MEDIA_TYPE_VIDEO) {
        val scheduled = checkNotNull(schedule.posterAt(frameIndex, index))
        val key = PreparedVideoRasterKey(
          index,
          scheduled.mediaIndex,
          scheduled.key,
          AnnotationRasterPurpose.PIN,
        )
        videoKey = key
        checkNotNull(videoFrames) { "video residency is required for video annotations" }
          .productFor(key, frameIndex)
      } else prepared.staticPin
      raster?.let { Triple(prepared, it, videoKey) }
    }
  }

  /**
   * Calling close more than once does nothing after the first time. Afterwards every method
   * guarded by checkLive throws.
   */
  public fun close() {
    if (closed) return
    closed = true
    layerProducts.clear()
    prepared.clear()
    rasterizer.close()
  }

  /**
   * Returns the live key view of the map, so later prepare and close calls show through it.
   */
  internal fun preparedAnnotationIndices(): Set<Int> = prepared.keys

  private fun checkLive() {
    check(!closed) { "photo annotation store has been closed" }
  }

}
