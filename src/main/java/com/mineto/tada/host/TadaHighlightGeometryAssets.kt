package com.mineto.tada.host

import com.mineto.ta.shared.render.highlight.HighlightGeometryAssets

import java.io.FileNotFoundException

import okio.FileSystem
import okio.Path

/**
 * Source of the bundled `countries.geoscade` bytes, read from [BundledAssetLayout.countryGeometryPath] under [assetRoot].
 * A missing pack or one of unexpected size fails loudly instead of rendering no regions.
 */
class TadaHighlightGeometryAssets(
    private val assetRoot: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) : HighlightGeometryAssets {
    override fun bytes(): ByteArray {
        val path = BundledAssetLayout.countryGeometryPath(assetRoot)
        if (!fileSystem.exists(path)) {
            throw java.io.FileNotFoundException("countries.geoscade is missing from the asset bundle at $path")
        }
        val bytes = fileSystem.read(path) { readByteArray() }
        // Only this exact byte count is accepted. A truncated or replaced pack throws
        // IllegalStateException, and this number must change whenever the pack does.
        check(bytes.size == BundledAssetLayout.COUNTRY_GEOMETRY_EXPECTED_BYTES) {
            "$path has ${bytes.size} bytes; expected ${BundledAssetLayout.COUNTRY_GEOMETRY_EXPECTED_BYTES}"
        }
        return bytes
    }
}
