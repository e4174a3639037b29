package com.mineto.tada.host

import com.mineto.ta.shared.render.assets.AssetResolver

import java.io.IOException

import okio.FileSystem
import okio.Path
import okio.Path.Companion.DIRECTORY_SEPARATOR
import okio.Path.Companion.toPath

/**
 * Resolves render-bundle references to bytes from the extracted bundle under [bundleRoot].
 *
 * A reference missing from [urlToRelative] raises AssetNotInBundleException; a declared reference whose file is absent
 * raises an IOException naming the reference and the expected path. Relative entries resolve against the bundle root and
 * must stay inside it: an empty entry, an absolute path, a drive letter, a backslash, or an empty, `.` or `..` segment is
 * refused with UnsafeBundlePathException.
 */
internal class TadaAssetResolver(
    private val bundleRoot: Path,
    private val urlToRelative: Map<String, String>,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) : AssetResolver {
    private val normalizedRoot = bundleRoot.normalized()
    /**
     * The trailing separator stops a sibling directory from passing the prefix test. With root
     * `/data/bundle`, the prefix is `/data/bundle/`, so `/data/bundle2/x` is refused.
     */
    private val rootPrefix = normalizedRoot.toString().let { if (it.endsWith(DIRECTORY_SEPARATOR)) it else it + DIRECTORY_SEPARATOR }

    override suspend fun resolve(reference: String): ByteArray {
        // The lookup is by exact reference string. Undeclared references never touch the
        // filesystem.
        val relative = urlToRelative[reference] ?: throw AssetNotInBundleException(reference)
        val path = resolveWithinRoot(reference, relative)
        if (!fileSystem.exists(path)) {
            throw IOException("render-bundle entry for '$reference' points at $path, which does not exist")
        }
        return fileSystem.read(path) { readByteArray() }
    }

    /** The declared reference set. */
    fun references(): Set<String> = urlToRelative.keys

    /** Contains a relative entry beneath [bundleRoot]: no absolute forms, no `..` segment surviving. */
    private fun resolveWithinRoot(reference: String, relative: String): Path {
        // This text check runs before parsing. It rejects forms such as `a//b`, `./a`, `a/../b`,
        // `/a` and `a\b`.
        val escapes = relative.isEmpty() || relative.contains('\\') || relative.startsWith('/') ||
            relative.split('/').any { it.isEmpty() || it == "." || it == ".." }
        if (escapes) throw UnsafeBundlePathException(reference, relative)
        val candidate = relative.toPath()
        // Okio's own parse catches absolute or drive-lettered forms that the text check above let
        // through.
        if (!candidate.isRelative || candidate.volumeLetter != null) throw UnsafeBundlePathException(reference, relative)

        val resolved = bundleRoot.resolve(candidate).normalized()
        // This final containment test runs on the normalized result, so nothing that resolves
        // outside the root is returned.
        if (!resolved.toString().startsWith(rootPrefix)) throw UnsafeBundlePathException(reference, relative)
        return resolved
    }
}
