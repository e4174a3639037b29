package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mineto.ta.shared.preview.cover.PreviewCoverStats
import com.mineto.ta.shared.preview.cover.isCoverImageStyle
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle
import kotlinx.coroutines.CancellationException
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/** Whether the snapshot PNG of download [id] decoded. */
data class CoverDecodeResult(val id: Int, val successful: Boolean)

/** What one download draws on its offscreen layer, fixed when the download starts. */
data class CoverDownloadCapture(
    val id: Int,
    val cover: CoverImage,
    val countryCodes: List<String>,
    val stats: PreviewCoverStats,
)

/**
 * Runs a UI action; a failure becomes a failed Result, a cancellation still cancels.
 */
internal suspend fun <T> runPreviewUiAction(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (failure: Throwable) {
        Result.failure(failure)
    }

/**
 * Confirming a cover: a cover used as intro saves its PNG first, any other clears the stored one;
 * then the video transition is committed with the saved path. A commit that fails removes the PNG
 * it just saved, so no intro is left without its cover.
 */
internal suspend fun runCoverConfirmationTransaction(
    confirmed: CoverImage,
    saveIntroPng: suspend () -> String,
    clearIntroPng: suspend () -> Unit,
    commitVideoTransition: suspend (String) -> Unit,
): Result<Unit> = runPreviewUiAction {
    val usesIntro = confirmed.use_for_intro && confirmed.cover_style != CoverStyle.COVER_STYLE_NONE
    val path = if (usesIntro) saveIntroPng() else "".also { clearIntroPng() }
    try {
        commitVideoTransition(path)
    } catch (failure: Throwable) {
        if (usesIntro && failure !is CancellationException) clearIntroPng()
        throw failure
    }
}

internal fun encodeCoverPng(bitmap: ImageBitmap): ByteArray =
    Image.makeFromBitmap(bitmap.asSkiaBitmap()).use { image ->
        checkNotNull(image.encodeToData(EncodedImageFormat.PNG)) { "Cover PNG could not be encoded" }.bytes
    }

/** Tile colour of a cover style without a thumbnail: image styles dark blue, the others lighter, none grey. */
internal fun coverStyleThumbnailColor(style: CoverStyle): Color = when {
    style == CoverStyle.COVER_STYLE_NONE -> Color(0xFF2A2B2F)
    !style.isCoverImageStyle() -> Color(0xFF1F2746)
    else -> Color(0xFF0D163B)
}

/** The words of the style's name stand in for a thumbnail, across the whole tile. */
@Composable
internal fun CoverStyleGlyph(style: CoverStyle, modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        val words = style.name.removePrefix("COVER_STYLE_").lowercase().split('_')
        Text(
            words.joinToString(" ").replaceFirstChar { it.uppercase() },
            Modifier.requiredWidth(52.dp),
            color = Color.White,
            fontSize = 9.sp,
            textAlign = TextAlign.Center,
        )
    }
}
