package com.mineto.ta.shared.render.assets

import com.mineto.ta.shared.render.MAX_DECODED_IMAGE_PIXELS
import java.io.FileNotFoundException
import kotlin.random.Random
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path
import okio.buffer
import org.jetbrains.skia.Image

/**
 * Keeps the label layers drawn from the `place` source layer or from an
 * administrative label source layer.
 */
fun administrativeMapLabelLayers(layers: List<LabelLayerSpec>): List<LabelLayerSpec> =
    layers.filter { layer -> layer.sourceLayer == "place" || layer.sourceLayer in ADMINISTRATIVE_MAP_LABEL_SOURCE_LAYERS }

/** Whether a parsed feature is an administrative map label. */
fun PlaceFeature.isAdministrativeMapLabel(): Boolean = when (sourceLayer) {
    "country_label", "country_disputed_label", "state_label" -> true
    "place" -> props["class"] in ADMINISTRATIVE_MAP_LABEL_CLASSES
    else -> false
}

/**
 * Trims run one at a time, so two concurrent trims can't both count the same bytes and delete past
 * the target.
 */
private val tileCacheMaintenanceLock = Mutex()

/**
 * Deletes cached files, lowest eviction priority and oldest first, until the
 * cache holds at most [targetBytes].
 */
suspend fun trimTileCacheLru(
    fileSystem: FileSystem,
    cacheDir: Path,
    targetBytes: Long = DEFAULT_TARGET_TILE_CACHE_BYTES,
): TileCacheTrimResult = tileCacheMaintenanceLock.withLock {
    require(targetBytes >= 0) { "tile cache target must not be negative" }
    val roots = listOf(
        CacheScanRoot(cacheDir.resolve("rentile").resolve("output").resolve("derived"), 0, ".png"),
        CacheScanRoot(cacheDir.resolve("tiles"), 1, ".tile"),
        CacheScanRoot(cacheDir.resolve("rentile").resolve("output").resolve("exact"), 1, ".png"),
        CacheScanRoot(cacheDir.resolve("rentile").resolve("output").resolve("index"), 1, ".entry"),
        CacheScanRoot(cacheDir.resolve("rentile").resolve("raw"), 1, ".entry"),
    )
    val entries = mutableListOf<TileCacheLruEntry>()
    for (root in roots) {
        // A missing root directory counts as empty rather than failing the trim.
        val paths = try {
            fileSystem.listRecursively(root.path).toList()
        } catch (_: FileNotFoundException) {
            emptyList()
        }
        for (path in paths) {
            // Only files with the root's extension are counted or deleted, so `.tmp` files from
            // atomicWrite are never touched.
            if (!path.name.endsWith(root.extension)) continue
            val meta = fileSystem.metadataOrNull(path) ?: continue
            entries += TileCacheLruEntry(
                path,
                meta.size ?: 0L,
                meta.lastModifiedAtMillis ?: 0L,
                root.evictionPriority,
            )
            // Yields every 64 entries so a large scan doesn't block other coroutines on this
            // dispatcher.
            if (entries.size % TILE_CACHE_MAINTENANCE_YIELD_FILES == 0) yield()
        }
    }
    // Lower priority goes first, then older files, so derived PNGs (priority 0) are all deleted
    // before any tile, exact, index or raw entry. A file with no modification time counts as 0 and
    // sorts as oldest.
    entries.sortWith(compareBy({ it.evictionPriority }, { it.lastModifiedAtMillis }))
    val bytesBefore = entries.sumOf { it.size }
    var bytesAfter = bytesBefore
    var removedFiles = 0
    for (entry in entries) {
        // Stops once the total is at or below the target. A target of 0 deletes every listed file.
        if (bytesAfter <= targetBytes) break
        try {
            fileSystem.delete(entry.path, mustExist = true)
            // Only successful deletes lower bytesAfter. A file already gone is skipped without
            // changing the total.
            bytesAfter -= entry.size
            removedFiles += 1
        } catch (_: FileNotFoundException) {
            // The file is already gone; nothing to remove.
        }
        // removedFiles is 0 until the first successful delete, so this also yields on every
        // iteration before that.
        if (removedFiles % TILE_CACHE_MAINTENANCE_YIELD_FILES == 0) yield()
    }
    // The first value is the number of files scanned, not the number left.
    TileCacheTrimResult(entries.size, removedFiles, bytesBefore, bytesAfter)
}

/** lowercase hex SHA-256 of [s]'s UTF-8 bytes */
internal fun sha256Hex(s: String): String = s.encodeUtf8().sha256().hex()

/**
 * On-disk extension for a downloaded asset, from the URL's last path segment
 * (query and fragment stripped), whitelisted against [SAFE_ASSET_EXTENSIONS] —
 * anything else collapses to `.bin`.
 */
internal fun extensionForCacheFile(url: String): String {
    val withoutFragment = url.substringBefore('#')
    val withoutQuery = withoutFragment.substringBefore('?')
    val lastSegment = withoutQuery.substringAfterLast('/')
    val dot = lastSegment.lastIndexOf('.')
    if (dot < 0) return ".bin"
    val ext = lastSegment.substring(dot).lowercase()
    return if (ext in SAFE_ASSET_EXTENSIONS) ext else ".bin"
}

/**
 * The asset cache root: `<cacheDir>/assets/<16 lowercase hex>`, where the
 * suffix is the first 16 hex chars of `SHA-256(namespace)` ([sha256Hex]).
 */
internal fun assetCacheRoot(cacheDir: Path, namespace: String): Path =
    cacheDir / "assets" / sha256Hex(namespace).take(ASSET_CACHE_NAMESPACE_CHARS)

/**
 * The relative filename cached for [url]: the full lowercase hex
 * `SHA-256(URL)` plus [extensionForCacheFile]'s (possibly defaulted) extension,
 * e.g. `e3b0…b855.png`.
 */
internal fun assetCacheFileName(url: String): String = sha256Hex(url) + extensionForCacheFile(url)

// ----- Small file helpers: atomic write, missing-file-tolerant read --------

/**
 * Writes [data] to [path] atomically: a new sibling `<name>.<randomHex>.tmp` file
 * (a per-call random suffix from Kotlin's `Random.Default`) is written then
 * renamed via [FileSystem.atomicMove]; the temp file is best-effort deleted if
 * the write or the rename fails.
 */
internal fun atomicWrite(fileSystem: FileSystem, path: Path, data: ByteArray) {
    // A path with no parent fails here, before any directory is created.
    val parent = checkNotNull(path.parent) { "atomicWrite: $path has no parent directory" }
    fileSystem.createDirectories(parent)
    // The suffix may start with '-', because nextLong can be negative.
    val suffix = Random.nextLong().toString(16)
    val tmp = parent / "${path.name}.$suffix.tmp"
    try {
        // mustCreate makes a name collision throw instead of writing into another writer's temp
        // file.
        fileSystem.sink(tmp, mustCreate = true).buffer().use { it.write(data) }
        fileSystem.atomicMove(tmp, path)
    } catch (t: Throwable) {
        try {
            fileSystem.delete(tmp)
        } catch (_: Throwable) {
            // best-effort cleanup; the original failure is what matters.
        }
        throw t
    }
}

/** Reads all of [path], or `null` if it doesn't exist ([FileNotFoundException] treated as a miss). */
internal fun readOrNull(fileSystem: FileSystem, path: Path): ByteArray? = try {
    // Only a missing file is a miss. Other I/O errors propagate.
    fileSystem.read(path) { readByteArray() }
} catch (_: FileNotFoundException) {
    null
}

/**
 * Marks [path] as recently used for [trimTileCacheLru]. Errors are swallowed,
 * so failing to refresh recency never turns a cache hit into a failure.
 */
internal fun refreshRecency(path: Path) {
    try {
        trySetLastModifiedNow(path)
    } catch (_: Exception) {
        // best-effort by contract; a read still succeeded.
    }
}

/**
 * Returns [text] with the configured API [secret] AND every value of the
 * well-known credential query parameters ([SECRET_QUERY_PARAM_NAMES]) replaced
 * with `***`, so an error carrying a URL or a provider message cannot leak
 * secret material into a log line.
 */
internal fun redactUrl(text: String, secret: String): String {
    var result = text
    // A blank secret is skipped so that whitespace isn't masked throughout the text.
    if (secret.isNotBlank()) result = result.replace(secret, "***")
    for (name in SECRET_QUERY_PARAM_NAMES) {
        // For example, "?<name>=abc&x=1" becomes "?<name>=***&x=1". The value ends at '&' or
        // whitespace.
        result = Regex("([?&]$name=)[^&\\s]*", RegexOption.IGNORE_CASE)
            .replace(result) { m -> m.groupValues[1] + "***" }
    }
    return result
}

/**
 * Reports the width of the probe tile encoded in [bytes]. Returns `null` when
 * the bytes are not a decodable image, and throws [ImageTooLargeException]
 * when the image has more than 50,000,000 pixels. The image is released
 * before returning.
 */
internal fun measureTileSizePx(bytes: ByteArray): Int? {
    val image = try {
        Image.makeFromEncoded(bytes)
    } catch (e: Exception) {
        return null
    }
    return image.use {
        // Multiplies as Long, because 50000 x 50000 = 2.5e9 pixels would overflow Int.
        val pixels = it.width.toLong() * it.height
        if (pixels > MAX_DECODED_IMAGE_PIXELS) {
            throw ImageTooLargeException(
                "probe tile decodes to ${it.width}x${it.height} (" +
                    "$pixels px), exceeding the 50000000 px bound",
            )
        }
        it.width
    }
}

// ----- JsonElement small-accessor helpers -----------------------------------

/** [this] as a [JsonObject], or null if it isn't one (or this is null). */
internal fun JsonElement?.asObjectOrNull(): JsonObject? = this as? JsonObject

/** [this] as a [JsonArray], or null if it isn't one (including a [JsonNull]). */
internal fun JsonElement?.asArrayOrNull(): JsonArray? = this as? JsonArray

/** [this] as text, or null if it isn't a non-null [JsonPrimitive] (a [JsonNull] counts as null). */
internal fun JsonElement?.asStringOrNull(): String? =
    (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

/** [this] as a double, or null if it isn't a numeric [JsonPrimitive]. */
internal fun JsonElement?.asDoubleOrNull(): Double? =
    (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.doubleOrNull

/** [this] as a boolean, or null if it isn't a boolean [JsonPrimitive]. */
internal fun JsonElement?.asBooleanOrNull(): Boolean? =
    (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.booleanOrNull

// ----- Tile URL template helpers -------------------------------------------

/**
 * Appends the `key=` query parameter with [apiKey] unless the template already
 * carries one. A query already in the template is respected, so only the
 * `?` vs `&` join glue is decided here.
 */
internal fun appendApiKeyIfMissing(template: String, apiKey: String): String {
    // The match is case-sensitive and needs '?' or '&' right before "key=", so "apikey=" does not
    // count.
    if (Regex("[?&]key=").containsMatchIn(template)) return template
    // For example, "t?x=1" becomes "t?x=1&key=K", and "t" becomes "t?key=K".
    val separator = if ("?" in template) "&" else "?"
    return "$template${separator}key=$apiKey"
}

/** Removes a `key` query parameter from [template]. */
internal fun stripKeyQueryParam(template: String): String =
    template.replace(Regex("[?&]key=[^&]*"), "")

/** Function forms of the accessors above, for call sites that pass the element. */
@JvmName("asObjectOrNullOf")
internal fun asObjectOrNull(element: JsonElement?): JsonObject? = element.asObjectOrNull()

@JvmName("asArrayOrNullOf")
internal fun asArrayOrNull(element: JsonElement?): JsonArray? = element.asArrayOrNull()

@JvmName("asStringOrNullOf")
internal fun asStringOrNull(element: JsonElement?): String? = element.asStringOrNull()

@JvmName("asDoubleOrNullOf")
internal fun asDoubleOrNull(element: JsonElement?): Double? = element.asDoubleOrNull()

@JvmName("asBooleanOrNullOf")
internal fun asBooleanOrNull(element: JsonElement?): Boolean? = element.asBooleanOrNull()
