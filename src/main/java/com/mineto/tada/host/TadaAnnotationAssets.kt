/*
 * Loads annotation frame and font bytes from a bundled asset tree. Each lookup maps its enum value
 * to a file name through the companion functions, asks BundledAssetLayout for the path under
 * assetRoot, and reads it through readRequired. A missing file raises FileNotFoundException and an
 * empty one raises IllegalStateException, so a lookup never returns zero bytes.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.render.annotations.photo.AnnotationBundledAssets
import com.mineto.ta.shared.render.annotations.photo.AnnotationDefaultFont
import com.mineto.ta.shared.render.annotations.photo.AnnotationFont
import com.mineto.ta.shared.render.annotations.photo.AnnotationFrameAsset
import com.mineto.ta.shared.render.annotations.photo.AnnotationFrameAssetFormat

import java.io.FileNotFoundException

import okio.FileSystem
import okio.Path

/** Reads annotation frames and fonts from the bundled asset tree under [assetRoot]. */
class TadaAnnotationAssets(
    private val assetRoot: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) : AnnotationBundledAssets {
    /**
     * For example, an SVG frame asset whose resourceName is "ribbon" is read from a file named
     * "ribbon.svg".
     */
    override fun frame(asset: AnnotationFrameAsset): ByteArray =
        readRequired(BundledAssetLayout.annotationFramePath(assetRoot, frameFileName(asset))) {
            "bundled annotation frame $asset"
        }

    override fun font(font: AnnotationFont): ByteArray =
        readRequired(BundledAssetLayout.fontPath(assetRoot, fontFileName(font))) { "bundled annotation font $font" }

    /**
     * REGULAR and BOLD share one variable font file, so both return the same bytes.
     */
    override fun defaultFont(font: AnnotationDefaultFont): ByteArray =
        readRequired(BundledAssetLayout.fontPath(assetRoot, defaultFontFileName(font))) {
            "bundled annotation default font $font"
        }

    /**
     * The label is a lambda, so its message is built only when a read fails.
     */
    private fun readRequired(path: Path, what: () -> String): ByteArray {
        // Existence is checked first so a missing file reports the exact path it expected.
        if (!fileSystem.exists(path)) throw FileNotFoundException("${what()} is missing from the asset bundle at $path")
        val bytes = fileSystem.read(path) { readByteArray() }
        check(bytes.isNotEmpty()) { "${what()} is empty at $path" }
        return bytes
    }

    companion object {
        fun frameFileName(asset: AnnotationFrameAsset): String = "${asset.resourceName}.${frameExtension(asset.format)}"

        /**
         * This when has no else branch, so adding a format breaks compilation until it gets an
         * extension here.
         */
        fun frameExtension(format: AnnotationFrameAssetFormat): String = when (format) {
            AnnotationFrameAssetFormat.SVG -> "svg"
            AnnotationFrameAssetFormat.RASTER -> "png"
        }

        /**
         * Also exhaustive: a new AnnotationFont needs a file name here before the code compiles.
         */
        fun fontFileName(font: AnnotationFont): String = when (font) {
            AnnotationFont.ROBOTO_MONO -> "roboto_mono_regular.ttf"
            AnnotationFont.MARTIAN_MONO -> "martian_mono_bold.ttf"
            AnnotationFont.SHORT_STACK -> "short_stack_regular.ttf"
            AnnotationFont.RYE -> "rye_regular.ttf"
            AnnotationFont.FRECKLE_FACE -> "freckle_face_regular.ttf"
            AnnotationFont.INTER -> "inter_18pt_medium.ttf"
            AnnotationFont.NUNITO -> "nunito_semibold.ttf"
            AnnotationFont.LONDRINA_SOLID -> "londrina_solid_regular.ttf"
            AnnotationFont.KAUSHAN_SCRIPT -> "kaushan_script_regular.ttf"
            AnnotationFont.GREAT_VIBES -> "great_vibes_regular.ttf"
            AnnotationFont.GOCHI_HAND -> "gochi_hand_regular.ttf"
        }

        fun defaultFontFileName(font: AnnotationDefaultFont): String = when (font) {
            AnnotationDefaultFont.REGULAR, AnnotationDefaultFont.BOLD -> "roboto_android_17_3015_variable.ttf"
        }
    }
}
