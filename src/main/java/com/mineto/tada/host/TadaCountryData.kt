package com.mineto.tada.host

import com.mineto.ta.shared.render.highlight.SessionCountryData

import okio.FileSystem
import okio.Path

/**
 * Builds the desktop [SessionCountryData], which reads `countries.geoscade` from the extracted asset bundle through
 * [TadaHighlightGeometryAssets].
 */
fun tadaCountryData(
    assetRoot: Path,
    fileSystem: FileSystem = FileSystem.SYSTEM,
): SessionCountryData = SessionCountryData(TadaHighlightGeometryAssets(assetRoot, fileSystem))
