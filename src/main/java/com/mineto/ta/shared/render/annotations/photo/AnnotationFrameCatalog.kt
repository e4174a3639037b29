package com.mineto.ta.shared.render.annotations.photo

import com.obtarix.routemap.AspectRatio

/**
 * The frame themes in their plainest form: each theme takes, for every variety, its own frame art
 * when the bundle has one (else the theme's nearest art), and the layout that art is drawn for.
 * NO_FRAME has no art. Layouts are in the art's canvas units: the media window is a hole in the
 * frame, and the caption band sits below it.
 */
object AnnotationFrameCatalog {
    private val colorableThemes = setOf(
        AnnotationFrameName.RECTANGLE,
        AnnotationFrameName.ROUNDED,
        AnnotationFrameName.ROUNDED_RECT,
    )

    val allThemes: List<AnnotationFrameTheme> = AnnotationFrameName.entries.map { name ->
        AnnotationFrameTheme(name, AnnotationFrameVariety.entries.map { variety -> record(name, variety) })
    }

    private fun record(name: AnnotationFrameName, variety: AnnotationFrameVariety): AnnotationFrameRecord {
        val asset = if (name == AnnotationFrameName.NO_FRAME) null else assetFor(name, variety)
        val shape = asset?.name ?: "FRAME_${variety.name}"
        val orientation = when {
            "_LANDSCAPE" in shape -> AspectRatio.RATIO_16_9
            "_PORTRAIT" in shape -> AspectRatio.RATIO_9_16
            "_SQUARE" in shape || shape.endsWith("_IMAGE") -> AspectRatio.RATIO_1_1
            else -> null
        }
        val layout = layoutFor(orientation, withText = orientation == null || shape.endsWith("IMAGETEXT"))
        return AnnotationFrameRecord(
            asset = asset,
            hasText = layout.textRect != null,
            orientation = orientation,
            layout = layout,
            isColorable = name in colorableThemes,
        )
    }

    /** The variety's own art, else the first art of the theme (single-art themes use it for all). */
    private fun assetFor(name: AnnotationFrameName, variety: AnnotationFrameVariety): AnnotationFrameAsset {
        // Resource names spell the display name in capitals with "_" for spaces and dashes.
        val prefix = "FRAME_" + name.displayName.uppercase().replace(' ', '_').replace('-', '_')
        val wanted = when (variety) {
            AnnotationFrameVariety.TEXT_ONLY -> listOf("${prefix}_TEXT", "${prefix}_TEXT_NEW")
            else -> {
                val (orientation, content) = variety.name.split("_")
                listOf("${prefix}_${orientation}_$content", "${prefix}_${orientation}_IMAGE", "${prefix}_IMAGE")
            }
        }
        return wanted.firstNotNullOfOrNull { candidate -> AnnotationFrameAsset.entries.firstOrNull { it.name == candidate } }
            ?: AnnotationFrameAsset.entries.first { it.name == prefix || it.name.startsWith("${prefix}_") }
    }

    private fun layoutFor(orientation: AspectRatio?, withText: Boolean): AnnotationStoryLayout = when (orientation) {
        null -> AnnotationStoryLayout(AnnotationSize(400.0, 240.0), null, AnnotationRect(32.0, 32.0, 368.0, 208.0))
        AspectRatio.RATIO_1_1 -> windowLayout(400.0, 400.0, 24.0, withText)
        AspectRatio.RATIO_16_9 -> windowLayout(480.0, 320.0, 24.0, withText)
        AspectRatio.RATIO_9_16 -> windowLayout(300.0, 480.0, 20.0, withText)
    }

    /** A media window inset by [margin]; with text, the bottom 64 units below it hold the caption. */
    private fun windowLayout(width: Double, height: Double, margin: Double, withText: Boolean): AnnotationStoryLayout {
        val captionTop = height - margin - 64.0
        return AnnotationStoryLayout(
            canvasSize = AnnotationSize(width, height),
            mediaRect = AnnotationRect(margin, margin, width - margin, if (withText) captionTop - 12.0 else height - margin),
            textRect = if (withText) AnnotationRect(margin, captionTop, width - margin, height - margin) else null,
        )
    }
}
