package com.mineto.ta.shared.render.assets

import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig
import kotlin.coroutines.cancellation.CancellationException
import okio.FileSystem
import okio.Path

/** z/x/y of the tile fetched to check that a tile source is reachable. */
private val PROBE_TILE = Triple(1, 1, 1)

/** URLs of every asset referenced by [config], deduplicated, in discovery order. */
fun collectAssetUrls(config: ExportConfig): List<String> =
    collectAssetReferences(config).map { it.url }

/**
 * Fetches one probe tile from [source]. Returns its bytes, or `null` when the
 * fetch failed in a way that still allows falling back.
 */
private suspend fun probe(client: TileClient, source: TileSource): ByteArray? {
    return try {
        client.get(source, PROBE_TILE.first, PROBE_TILE.second, PROBE_TILE.third)
    } catch (error: AssetFetchException) {
        // Errors that forbid fallback or ask for a retry propagate to the caller; only other fetch
        // failures return null, which lets the caller fall back.
        if (error.forbidsFallback || error.retryable) throw error
        null
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Any other failure also counts as fallback-able, so the caller sees null instead of the
        // exception.
        null
    }
}

/**
 * Resolves and probes the map sources through the raw [fetch] callback,
 * wrapped so that errors carry the tile API key redacted.
 */
suspend fun preflightSources(
    config: ExportConfig,
    cacheDir: Path,
    fileSystem: FileSystem,
    fetch: suspend (String) -> ByteArray?,
    tileSourceConfig: TileSourceConfig,
    resolveLabels: Boolean = config.animation_state?.show_map_labels ?: false,
    oceanSettings: OceanShimmerSettings = OceanShimmerSettings(),
): PreflightSourcesResult {
    return resolvePreflightSources(
        config,
        cacheDir,
        fileSystem,
        AssetFetcher(fetch).redacting(tileSourceConfig.apiKey),
        tileSourceConfig,
        resolveLabels,
        oceanSettings,
    )
}

/**
 * Resolves the map style, probes its tiles (falling back to the default
 * MapTiler style), adopts the tile size the server actually returns, and
 * probes the terrain source unless the projection is a globe.
 *
 * Enabled ocean shimmer is rejected with [PreflightError].
 */
suspend fun resolvePreflightSources(
    config: ExportConfig,
    cacheDir: Path,
    fileSystem: FileSystem,
    safeFetch: AssetFetcher,
    tileSourceConfig: TileSourceConfig,
    resolveLabels: Boolean = config.animation_state?.show_map_labels ?: false,
    oceanSettings: OceanShimmerSettings = OceanShimmerSettings(),
): PreflightSourcesResult {
    // Rejected before any fetch or cache write happens.
    if (oceanSettings.enabled) {
        throw PreflightError(
            "ocean shimmer is not implemented in this port" +
                " -- set OceanShimmerSettings.enabled = false",
        )
    }
    val warnings = mutableListOf<String>()

    val metadataCache = AssetCache(fileSystem = fileSystem, cacheDir = cacheDir, namespace = "style-metadata")

    // Style metadata is cached on disk and read back as bytes.
    suspend fun fetchMetadata(url: String): ByteArray {
        // Repeated metadata URLs are read back from the disk cache instead of being fetched again.
        val path = metadataCache.getOrFetch(url, safeFetch::fetch)
        return fileSystem.read(path) { readByteArray() }
    }

    val resolution = try {
        resolveStyle(
            styleUrl = config.style,
            fetch = ::fetchMetadata,
            config = tileSourceConfig,
            resolveLabels = resolveLabels,
        )
    } catch (error: StyleResolutionError) {
        throw PreflightError(error.message ?: "style resolution failed", error)
    }
    // Ground radiance is derived from the already resolved style.
    val styleGroundRadiance = try {
        resolveStyleGroundRadiance(resolution.style)
    } catch (error: StyleResolutionError) {
        throw PreflightError(error.message ?: "style light resolution failed", error)
    }
    warnings += resolution.warnings

    var tileSource = resolution.source
    val tileClient = TileClient(fileSystem, cacheDir) { url -> safeFetch.fetch(url) }
    var probeBytes: ByteArray? = probe(tileClient, tileSource)
    // The tile source is replaced only after the fallback probe succeeds. A retryable or
    // no-fallback error from the first probe skips the fallback entirely.
    if (probeBytes == null) {
        val fallback = defaultMaptilerSource(tileSourceConfig, resolution.key)
        warnings += "STYLE_FALLBACK: style: tile probe failed for ${tileSource.cacheKey}; falling back to default style"
        probeBytes = probe(tileClient, fallback)
        if (probeBytes == null) throw PreflightError("tile probe failed for resolved style AND default style")
        tileSource = fallback
    }
    // The size is measured from the bytes the server actually returned. Undecodable bytes raise
    // InvalidAssetException rather than PreflightError.
    val measuredTileSize = measureTileSizePx(probeBytes)
        ?: throw InvalidAssetException("tile probe response for ${tileSource.cacheKey} is not a decodable image")
    // For example, a style that declares 512px tiles while the server returns 256px tiles is
    // rendered with 256.
    if (measuredTileSize != tileSource.tileSize) {
        warnings += "TILE_SIZE_MISMATCH: style: style declares ${tileSource.tileSize}px tiles, " +
            "server returns ${measuredTileSize}px; using $measuredTileSize"
        tileSource = tileSource.withActualTileSize(measuredTileSize)
    }

    var terrainSpec = resolveTerrain(resolution.style, tileSourceConfig, resolution.key)
    if (terrainSpec != null) {
        // A missing animation state or projection gives an empty name, so terrain is still probed.
        val projectionFamily = config.animation_state?.projection_name?.name?.lowercase() ?: ""
        // Globe projections drop terrain without probing it.
        if (projectionFamily == "globe") {
            terrainSpec = null
        } else {
            val demSource = terrainSpec.tileSource
            // A failed DEM probe degrades to flat rendering instead of failing the preflight.
            if (probe(tileClient, demSource) == null) {
                warnings += "TERRAIN_UNAVAILABLE: terrain: DEM tile probe failed for " +
                    "${terrainSpec.tileSource.cacheKey}; rendering flat"
                terrainSpec = null
            }
        }
    }

    return PreflightSourcesResult(
        tileSource = tileSource,
        warnings = warnings,
        terrain = terrainSpec,
        vectorSource = resolution.vectorSource,
        labelLayers = resolution.labelLayers,
        groundRadiance = styleGroundRadiance,
    )
}

/**
 * Resolves the map sources, then fetches every asset referenced by [config]:
 * user media into a cache under [userMediaDir] (or [cacheDir] when absent),
 * everything else into the reusable cache under [cacheDir]. [onAsset] is
 * called with each asset URL once it is cached.
 */
suspend fun preflight(
    config: ExportConfig,
    cacheDir: Path,
    fileSystem: FileSystem,
    fetch: suspend (String) -> ByteArray?,
    tileSourceConfig: TileSourceConfig,
    userMediaDir: Path? = null,
    onAsset: (suspend (String) -> Unit)? = null,
    oceanSettings: OceanShimmerSettings = OceanShimmerSettings(),
): PreflightResult {
    // resolveLabels is not passed, so its default from show_map_labels applies.
    val sources = preflightSources(
        config,
        cacheDir,
        fileSystem,
        fetch,
        tileSourceConfig,
        oceanSettings = oceanSettings,
    )
    val safeFetch = AssetFetcher(fetch).redacting(tileSourceConfig.apiKey)::fetch

    val reusableCache = AssetCache(fileSystem = fileSystem, cacheDir = cacheDir, namespace = "reusable-assets")
    // Without a user media directory, user media shares cacheDir but stays in its own namespace.
    val userMediaCache = AssetCache(
        fileSystem = fileSystem,
        cacheDir = userMediaDir ?: cacheDir,
        namespace = "user-media",
    )
    // Keeps the assets in the order of the references.
    val assets = LinkedHashMap<String, Path>()
    for (reference in collectAssetReferences(config)) {
        val cache = if (reference.userMedia) userMediaCache else reusableCache
        try {
            assets[reference.url] = cache.getOrFetch(reference.url, safeFetch)
        } catch (error: AssetFetchException) {
            // Already-typed fetch errors pass through unchanged and keep their fallback and retry
            // flags.
            throw error
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Only the redacted message is carried over, so the original exception and its text
            // are not attached as the cause.
            throw PreflightError("asset fetch failed", Exception(redactUrl(error.message ?: "", tileSourceConfig.apiKey)))
        }
        // Called only after the asset is cached, because a failed fetch throws before this point.
        onAsset?.invoke(reference.url)
    }
    return PreflightResult(
        tileSource = sources.tileSource,
        assets = assets,
        warnings = sources.warnings,
        terrain = sources.terrain,
        vectorSource = sources.vectorSource,
        labelLayers = sources.labelLayers,
        groundRadiance = sources.groundRadiance,
        oceanSource = null,
    )
}

private fun addAssetReference(
    refs: MutableMap<String, Boolean>,
    url: String?,
    userMedia: Boolean = false,
) {
    // Null and empty URLs are ignored.
    if (url.isNullOrEmpty()) return
    // A URL stays user media once any reference marks it so. Re-assigning an existing key keeps
    // its first-insertion position, so discovery order holds.
    refs[url] = refs[url] == true || userMedia
}

private fun addModelReferences(
    refs: MutableMap<String, Boolean>,
    model: ThreeDModel?,
) {
    if (model == null) return
    model.model_files.forEach { addAssetReference(refs, it) }
    addAssetReference(refs, model.texture_url)
}

/**
 * Every non-empty asset URL referenced by [config], deduplicated; a URL counts
 * as user media if any of its references is user media.
 */
fun collectAssetReferences(config: ExportConfig): List<AssetReference> {
    val refs = mutableMapOf<String, Boolean>()
    config.route_points.forEach { point ->
        addModelReferences(refs, point.model)
        point.models.forEach { addModelReferences(refs, it) }
        addModelReferences(refs, point.effect)
        addAssetReference(refs, point.avatar_image_uri, userMedia = true)
        point.avatar_image_uris.forEach { addAssetReference(refs, it, userMedia = true) }
        point.route_annotation?.media?.forEach { addAssetReference(refs, it.media_uri, userMedia = true) }
    }
    addAssetReference(refs, config.cover_intro_image_path, userMedia = true)
    config.animation_state?.cover_image?.grid_image_uris?.forEach { uri ->
        addAssetReference(refs, uri, userMedia = true)
    }
    return refs.map { AssetReference(it.key, it.value) }
}
