/*
 * Serves overlay fonts, flag SVGs, watermarks and place-label fonts as raw bytes read from files
 * under one asset root. Each lookup maps its key to a file name or directory through the companion
 * helpers, builds the path with BundledAssetLayout, then reads it through the injected FileSystem.
 * Required assets go through readRequired, which fails on a missing or empty file, while flags are
 * optional and come back null. No state is kept beyond the root and file system, so calls may come
 * in any order.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.render.annotations.label.PlaceLabelFontAssets
import com.mineto.ta.shared.render.annotations.label.PlaceLabelTypefaceName
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFontName
import java.io.FileNotFoundException
import okio.FileSystem
import okio.Path
import okio.buffer

/**
 * [OverlayAssets] and [PlaceLabelFontAssets] backed by the sealed asset bundle. Fonts and watermarks
 * are mandatory, so [font] and [watermark] throw when one is missing or empty. [flagSvg] returns null
 * when the bundle has no such flag.
 */
class TadaOverlayAssets(
    private val assetRoot: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) : OverlayAssets, PlaceLabelFontAssets {
    override fun font(name: OverlayFontName): ByteArray =
        readRequired(BundledAssetLayout.fontPath(assetRoot, fontFileName(name))) { "bundled font $name" }

    override fun flagSvg(countryCode: String, aspect: FlagAspect): ByteArray? {
        val code = countryCode.lowercase()
        if (!FLAG_CODE.matches(code)) return null // flag codes key into the bundle, so they must be slug-shaped.
        val path = BundledAssetLayout.flagPath(assetRoot, aspectDirectory(aspect), code)
        // A flag file that exists but is empty comes back as an empty array, because this path
        // skips the emptiness check in readRequired.
        return if (fileSystem.exists(path)) fileSystem.source(path).buffer().use { it.readByteArray() } else null
    }

    override fun watermark(slot: Int): ByteArray {
        require(slot >= 0) { "watermark slot must be non-negative, got $slot" }
        // Slots run from 0 through BUNDLED_WATERMARK_LAST_SLOT inclusive, and anything outside
        // throws IllegalArgumentException before any file is touched.
        require(slot <= BundledAssetLayout.BUNDLED_WATERMARK_LAST_SLOT) {
            "watermark slot must be in 0..3, got $slot; TADA rejects custom watermark slots by design"
        }
        return readRequired(BundledAssetLayout.watermarkPath(assetRoot, slot)) { "bundled watermark slot $slot" }
    }

    override fun font(name: PlaceLabelTypefaceName): ByteArray =
        readRequired(BundledAssetLayout.fontPath(assetRoot, placeLabelFontFileName(name))) { "bundled place-label font $name" }

    /**
     * The label lambda runs only when an error message is built. A missing file throws
     * FileNotFoundException, and an empty one throws IllegalStateException from check.
     */
    private fun readRequired(path: Path, what: () -> String): ByteArray {
        if (!fileSystem.exists(path)) {
            throw FileNotFoundException("${what()} is missing from the asset bundle at $path")
        }
        val bytes = fileSystem.source(path).buffer().use { it.readByteArray() }
        check(bytes.isNotEmpty()) { "${what()} is empty at $path" }
        return bytes
    }

    companion object {
        /**
         * The when has no else branch, so a new font name needs a file mapping here before the
         * code compiles.
         */
        fun fontFileName(name: OverlayFontName): String = when (name) {
            OverlayFontName.BOLD -> "interbold.ttf"
            OverlayFontName.INTER_LIGHT -> "interlight.ttf"
            OverlayFontName.JERSEY -> "jersey10_regular.ttf"
            OverlayFontName.URBANIST_BOLD -> "urbanist_bold.ttf"
            OverlayFontName.BITCOUNT_LIGHT -> "bitcount_ink_light.ttf"
            OverlayFontName.BITCOUNT_MEDIUM -> "bitcount_ink_medium.ttf"
            OverlayFontName.ROBOTO_MONO_BOLD -> "roboto_mono_bold.ttf"
            OverlayFontName.ROBOTO_MONO_LIGHT -> "roboto_mono_light.ttf"
            OverlayFontName.OPEN_SANS_REGULAR -> "opensans_regular.ttf"
            OverlayFontName.OPEN_SANS_SEMIBOLD -> "opensans_semibold.ttf"
            OverlayFontName.ROBOTO_MEDIUM -> "roboto_medium.ttf"
            OverlayFontName.NOTO_SANS_REGULAR -> "notosans_regular.ttf"
        }

        fun placeLabelFontFileName(name: PlaceLabelTypefaceName): String = when (name) {
            // Both default bold styles, plain and italic, read the same variable font file.
            PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD,
            PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD_ITALIC,
            -> "roboto_android_17_3015_variable.ttf"

            PlaceLabelTypefaceName.GOCHI_HAND_REGULAR -> "gochi_hand_regular.ttf"
        }

        fun aspectDirectory(aspect: FlagAspect): String = when (aspect) {
            FlagAspect.SQUARE -> "1x1"
            FlagAspect.WIDE -> "4x3"
        }

        /**
         * Accepts lowercase alphanumeric runs joined by single hyphens, such as "gb" or "gb-sct",
         * while "gb--sct", "-gb" and "../gb" fail.
         */
        private val FLAG_CODE = Regex("[a-z0-9]+(-[a-z0-9]+)*")
    }
}
