@file:JvmName("RenderBundleKt")

package com.mineto.tada.host

import com.obtarix.routemap.ipc.ExportConfig

import java.io.IOException

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import okio.FileSystem
import okio.Path
import okio.buffer

/** Bundles below this schema carry no `config.pb` and are rejected. */
const val REQUIRED_BUNDLE_SCHEMA_VERSION: Int = 3

/** Manifest file name and render-input file names inside a bundle directory. */
const val MANIFEST_FILE = "manifest.json"
const val CONFIG_BINARY_FILE = "config.pb"
const val FRAME_PLAN_FILE = "frame_plan.pb"

/**
 * Reads and parses a tada bundle directory (manifest + both protobuf halves) into a
 * [RenderBundle], fail-fast on every contract violation.
 *
 * - The manifest MUST parse as a JSON object carrying an integer `schema_version`.
 * - `schema_version` < 3 fails.
 * - Every required file MUST exist and decode.
 *
 * `schema_version` > 3 does NOT fail here: the raw integer is kept on the bundle.
 */
fun readRenderBundle(root: Path, fileSystem: FileSystem = FileSystem.SYSTEM): RenderBundle {
    if (!fileSystem.exists(root)) {
        throw BundleReadException("bundle directory does not exist: $root")
    }
    // A null metadata result also counts as not a directory.
    if (fileSystem.metadataOrNull(root)?.isDirectory != true) {
        throw BundleReadException("bundle path is not a directory: $root")
    }

    // The manifest is read before any protobuf file, so an old bundle fails on its schema rather
    // than on a missing `config.pb`.
    val manifest = readManifest(root, fileSystem)

    if (manifest.schemaVersion < REQUIRED_BUNDLE_SCHEMA_VERSION) {
        throw BundleReadException(
            "bundle schema_version ${manifest.schemaVersion} carries no $CONFIG_BINARY_FILE; "
                + "the KMP renderer requires schema >= $REQUIRED_BUNDLE_SCHEMA_VERSION",
        )
    }

    val configBytes = readBundleFile(root, CONFIG_BINARY_FILE, fileSystem)
    // Both decode failure kinds give the same BundleReadException, with the cause kept.
    val config = try {
        ExportConfig.ADAPTER.decode(configBytes)
    } catch (failure: IOException) {
        throw BundleReadException("$CONFIG_BINARY_FILE does not parse as an ExportConfig", failure)
    } catch (failure: IllegalStateException) {
        throw BundleReadException("$CONFIG_BINARY_FILE does not parse as an ExportConfig", failure)
    }

    // The plan is decoded with the already-decoded config, so the config must come first.
    val plan = decodeFramePlan(readBundleFile(root, FRAME_PLAN_FILE, fileSystem), config)

    return RenderBundle(
        root = root,
        schemaVersion = manifest.schemaVersion,
        assets = manifest.assets,
        config = config,
        plan = plan,
    )
}

/** Parses `manifest.json` leniently: only `schema_version` and `render_inputs.assets` are read. */
private fun readManifest(root: Path, fileSystem: FileSystem): ManifestFacts {
    val text = try {
        fileSystem.source(root.resolve(MANIFEST_FILE)).buffer().use { it.readUtf8() }
    } catch (failure: IOException) {
        throw BundleReadException("cannot read $MANIFEST_FILE in the bundle directory", failure)
    }

    // The explicit object check also rejects valid JSON such as an array or a bare number.
    val document = try {
        Json.parseToJsonElement(text) as? JsonObject
            ?: throw BundleReadException("$MANIFEST_FILE is not a JSON object")
    } catch (failure: IllegalArgumentException) {
        throw BundleReadException("$MANIFEST_FILE is not valid JSON", failure)
    }

    // Only an unquoted integer is accepted: `3` gives 3, while `"3"`, `3.0`, `true` and `null` all
    // fail.
    val schemaVersion = (document["schema_version"] as? JsonPrimitive)
        ?.takeIf { !it.isString && it.content != "true" && it.content != "false" }
        ?.content?.toIntOrNull()
        ?: throw BundleReadException("$MANIFEST_FILE has no integer schema_version")

    val renderInputs = document["render_inputs"] as? JsonObject
        ?: throw BundleReadException("$MANIFEST_FILE has no render_inputs object")
    val assetsObject = renderInputs["assets"] as? JsonObject
        ?: throw BundleReadException("$MANIFEST_FILE has no render_inputs.assets object")
    // An empty assets object is allowed and yields an empty map.
    val assets = buildMap {
        for ((url, value) in assetsObject) {
            // A single non-string entry, such as a number or null, fails the whole bundle read.
            val path = (value as? JsonPrimitive)?.takeIf { it.isString }?.content
                ?: throw BundleReadException("$MANIFEST_FILE render_inputs.assets entry for '$url' is not a string path")
            put(url, path)
        }
    }

    return ManifestFacts(schemaVersion, assets)
}

/** Reads a whole required bundle file, fail-fast if it is missing or unreadable. */
private fun readBundleFile(root: Path, name: String, fileSystem: FileSystem): ByteArray = try {
    // The whole file is loaded into memory, and `use` closes the source even when the read fails.
    fileSystem.source(root.resolve(name)).buffer().use { it.readByteArray() }
} catch (failure: IOException) {
    throw BundleReadException("cannot read $name in the bundle directory", failure)
}

/** Schema version and asset map read from a manifest. */
private class ManifestFacts(val schemaVersion: Int, val assets: Map<String, String>)
