package com.mineto.tada.host

import okio.Path

/**
 * The bundled locations of the runtime assets under one bundle root.
 */
internal object BundledAssetLayout {
  /** Font and flag files, one directory each. */
  const val FONTS_DIRECTORY: String = "fonts"
  /**
   * flagPath adds an aspect directory below this one, so each flag sits two levels down, at
   * <root>/flags/<aspectDirectory>/<code>.svg.
   */
  const val FLAGS_DIRECTORY: String = "flags"

  /** Watermark and annotation frames, one directory each. */
  const val WATERMARK_DIRECTORY: String = "watermark"
  /**
   * Annotation frames keep whatever file name the caller passes. Watermark names are built from
   * the slot instead, as watermark-<slot>.png.
   */
  const val ANNOTATIONS_DIRECTORY: String = "annotations"

  /** The country geometry file at the bundle root. */
  const val COUNTRY_GEOMETRY_FILE: String = "countries.geoscade"

  /** The expected size of [COUNTRY_GEOMETRY_FILE] in bytes. */
  const val COUNTRY_GEOMETRY_EXPECTED_BYTES: Int = 10_464_741

  /** The highest bundled watermark slot index. */
  const val BUNDLED_WATERMARK_LAST_SLOT: Int = 3

  /** A font file, `<root>/fonts/<fileName>`. */
  fun fontPath(root: Path, fileName: String): Path = root.resolve(FONTS_DIRECTORY).resolve(fileName)

  /** A flag, `<root>/flags/<aspectDirectory>/<code>.svg`. */
  fun flagPath(root: Path, aspectDirectory: String, code: String): Path =
    root.resolve(FLAGS_DIRECTORY).resolve(aspectDirectory).resolve("$code.svg")

  /** The watermark for [slot], `<root>/watermark/watermark-<slot>.png`. */
  fun watermarkPath(root: Path, slot: Int): Path =
    root.resolve(WATERMARK_DIRECTORY).resolve("watermark-$slot.png")

  /** An annotation animation frame, `<root>/annotations/<fileName>`. */
  fun annotationFramePath(root: Path, fileName: String): Path =
    root.resolve(ANNOTATIONS_DIRECTORY).resolve(fileName)

  /** The bundled country-geometry file, `<root>/countries.geoscade`. */
  fun countryGeometryPath(root: Path): Path = root.resolve(COUNTRY_GEOMETRY_FILE)
}
