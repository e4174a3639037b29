package com.mineto.ta.example

import androidx.compose.ui.graphics.ImageBitmap
import com.mineto.ta.shared.countries.logic.CountryGeocoderAbstract
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.preview.cover.TerraInkStyleBuilder
import com.mineto.ta.shared.preview.ports.PreviewCoverCoordinate
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.ports.PreviewCoverSnapshotRequest
import com.mineto.ta.shared.preview.ui.encodeCoverPng
import com.obtarix.routemap.CoverStyle
import kotlinx.coroutines.flow.StateFlow
import java.awt.FileDialog
import java.awt.Frame
import java.io.File

/**
 * The desktop's cover platform, on files under [folder]: the intro PNG, the "gallery" (saved
 * downloads) and the Terra Ink style of a Terra Ink cover. A snapshot is the preview frame on
 * screen; country codes come from the bundled country geocoder.
 */
class DesktopCoverPlatform(
    private val folder: File,
    private val frames: StateFlow<ImageBitmap?>,
    private val geocoder: CountryGeocoderAbstract,
) : PreviewCoverPlatform {
    private val intro = File(folder, "cover_intro.png")
    val gallery = File(folder, "gallery")

    override suspend fun renderSnapshot(request: PreviewCoverSnapshotRequest): ByteArray? {
        if (request.style == CoverStyle.COVER_STYLE_TERRA_INK) {
            val theme = request.animationState.cover_image?.terra_ink_theme ?: return null
            File(folder.apply { mkdirs() }, "terra_ink_style.json").writeText(TerraInkStyleBuilder.buildForThemeId(theme))
        }
        return frames.value?.let(::encodeCoverPng)
    }

    override fun pickImage(onResult: (path: String?) -> Unit) {
        val dialog = FileDialog(null as Frame?, "Image", FileDialog.LOAD).apply { isVisible = true }
        onResult(dialog.file?.let { File(dialog.directory, it).path })
    }

    override suspend fun saveIntroPng(png: ByteArray): String {
        folder.mkdirs()
        intro.writeBytes(png)
        return intro.path
    }

    override suspend fun clearIntroPng() {
        intro.delete()
    }

    override suspend fun savePngToGallery(png: ByteArray) {
        gallery.mkdirs()
        File(gallery, "cover_${System.currentTimeMillis()}.png").writeBytes(png)
    }

    override suspend fun loadIntroPng(path: String): ByteArray? = File(path).takeIf { it.isFile }?.readBytes()

    override suspend fun resolveCountryCodes(points: List<PreviewCoverCoordinate>): List<String> =
        points.mapNotNull { geocoder.queryCountry(GeoPoint(it.longitude, it.latitude)) }.distinct()
}
