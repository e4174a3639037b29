/*
 * Persists rendered tiles and looks them up again by request key. encodeIndex and decodeIndex turn
 * a content key and its substitutions into the JSON of an index entry and back, and must agree on
 * field names and version. Each file name is the SHA-256 hex of its key, sharded by the first two
 * hex digits. readRequest follows the index entry to its image and verifies the PNG signature.
 * writeRequest stores the image first, then the index, using the same lock path that readRequest
 * uses.
 */
package com.mineto.ta.shared.render.rentile

import com.selrivex.rentile.ResourceClass
import com.selrivex.rentile.ResourceSubstitution
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TileSubstitutionStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import com.mineto.ta.shared.render.assets.atomicWrite
import com.mineto.ta.shared.render.assets.refreshRecency
import kotlin.coroutines.cancellation.CancellationException
import okio.FileSystem
import okio.Path

internal fun encodeIndex(contentKey: String, substitutions: List<ResourceSubstitution>): String =
    buildJsonObject {
        put("version", RENTILE_OUTPUT_INDEX_VERSION)
        put("contentKey", contentKey)
        put("substitutions", buildJsonArray {
            substitutions.forEach { substitution ->
                add(buildJsonObject {
                    put("resourceClass", substitution.resourceClass.name)
                    put("sanitizedSourceId", substitution.sanitizedSourceId)
                    put("strategy", substitution.strategy.name)
                    // A null distance is left out entirely, and decodeIndex reads the absent field
                    // back as null.
                    substitution.ancestorZoomDistance?.let { put("ancestorZoomDistance", it) }
                    put("sourceTiles", buildJsonArray {
                        substitution.sourceTiles.forEach { tile ->
                            add(buildJsonObject {
                                put("z", tile.z)
                                put("x", tile.x)
                                put("y", tile.y)
                            })
                        }
                    })
                })
            }
        })
    }.toString()

internal fun decodeIndex(encoded: String): OutputIndex {
    val root = Json.parseToJsonElement(encoded).jsonObject
    // A version mismatch throws here, and readRequest turns that into a deleted index and a miss,
    // so changing RENTILE_OUTPUT_INDEX_VERSION retires every older entry.
    check(root.getValue("version").jsonPrimitive.int == RENTILE_OUTPUT_INDEX_VERSION)
    val contentKey = root.getValue("contentKey").jsonPrimitive.content
    // A blank content key is rejected, so the entry cannot name a PNG path.
    check(contentKey.isNotBlank())
    val substitutions = root.getValue("substitutions").jsonArray.map { encodedSubstitution ->
        val value = encodedSubstitution.jsonObject
        // valueOf throws on an enum name it does not know, so an entry naming a renamed or removed
        // constant fails to decode.
        ResourceSubstitution(
            ResourceClass.valueOf(value.getValue("resourceClass").jsonPrimitive.content),
            value.getValue("sanitizedSourceId").jsonPrimitive.content,
            TileSubstitutionStrategy.valueOf(value.getValue("strategy").jsonPrimitive.content),
            value.getValue("sourceTiles").jsonArray.map { encodedTile ->
                val tile = encodedTile.jsonObject
                TileId(
                    tile.getValue("z").jsonPrimitive.int,
                    tile.getValue("x").jsonPrimitive.int,
                    tile.getValue("y").jsonPrimitive.int,
                )
            },
            value["ancestorZoomDistance"]?.jsonPrimitive?.intOrNull,
        )
    }
    return OutputIndex(contentKey, substitutions)
}

/** Checks for the 8-byte PNG file signature. */
internal fun ByteArray.isPng(): Boolean =
    size >= 8 &&
        this[0] == 0x89.toByte() &&
        this[1] == 0x50.toByte() &&
        this[2] == 0x4E.toByte() &&
        this[3] == 0x47.toByte() &&
        this[4] == 0x0D.toByte() &&
        this[5] == 0x0A.toByte() &&
        this[6] == 0x1A.toByte() &&
        this[7] == 0x0A.toByte()

/**
 * Rendered tiles on disk under cacheDirectory/rentile/output: an index entry per request key
 * (index/) naming a content key, and one PNG per content key, under exact/ or, when substitutes
 * were drawn, derived/.
 */
class RentileOutputStore(
    private val fileSystem: FileSystem,
    cacheDirectory: Path,
) {
    private val root = cacheDirectory.resolve("rentile").resolve("output")

    // For example, a name whose digest starts "3f" lands at root/index/3f/3f….entry, which spreads
    // files over at most 256 subdirectories per kind.
    private fun sharded(directory: String, name: String, extension: String): Path {
        val digest = sha256Hex(name.encodeToByteArray())
        return root.resolve(directory).resolve(digest.take(2)).resolve("$digest$extension")
    }

    private fun indexPath(key: String) = sharded("index", key, ".entry")

    private fun pngPath(contentKey: String, derived: Boolean) =
        sharded(if (derived) "derived" else "exact", contentKey, ".png")

    // The lock file sits beside the index in the same shard directory; sharded paths always have a
    // parent, so the check only guards the contract.
    private fun lockPath(index: Path) = checkNotNull(index.parent).resolve(index.name + ".lock")

    /** Null on a miss; an unreadable index or image is deleted and counts as a miss. */
    suspend fun readRequest(key: String): CachedRenderedOutput? {
        val index = indexPath(key)
        return withPlatformFileLock(fileSystem, lockPath(index)) {
            try {
                val decoded = decodeIndex(fileSystem.read(index) { readUtf8() })
                // The directory choice is derived from whether substitutions exist, matching the
                // choice writeRequest makes, so both sides resolve the same file.
                val png = pngPath(decoded.contentKey, decoded.substitutions.isNotEmpty())
                val bytes = fileSystem.read(png) { readByteArray() }
                // A truncated or non-PNG file fails here and falls into the catch below as a miss.
                check(bytes.isPng())
                refreshRecency(index)
                refreshRecency(png)
                CachedRenderedOutput(bytes, decoded.contentKey, decoded.substitutions)
            } catch (cancelled: CancellationException) {
                // Cancellation is rethrown before the general catch, so it is not treated as
                // corruption and the index survives.
                throw cancelled
            } catch (_: Throwable) {
                // Only the index is removed; the PNG is keyed by content key and may be named by
                // other index entries.
                fileSystem.delete(index, mustExist = false)
                null
            }
        }
    }

    /** Writes the PNG before the index, so an index never names a missing image. */
    suspend fun writeRequest(
        key: String,
        contentKey: String,
        bytes: ByteArray,
        substitutions: List<ResourceSubstitution> = emptyList(),
    ) {
        val index = indexPath(key)
        try {
            // The check runs before the lock is taken, so a bad payload writes nothing.
            check(bytes.isPng()) { "rendered output is not a PNG" }
            withPlatformFileLock(fileSystem, lockPath(index)) {
                // The image goes first so that, if writing stops between the two steps, no index
                // points at an absent image.
                atomicWrite(fileSystem, pngPath(contentKey, substitutions.isNotEmpty()), bytes)
                atomicWrite(fileSystem, index, encodeIndex(contentKey, substitutions).encodeToByteArray())
            }
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (_: Throwable) {
            // Every non-cancellation failure, including the PNG check, surfaces as this one
            // exception type without the original cause.
            throw MapOutputStoreException()
        }
    }
}
