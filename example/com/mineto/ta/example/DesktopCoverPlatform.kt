package com.mineto.ta.example

import com.mineto.ta.shared.countries.logic.CountryGeocoderAbstract
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.preview.cover.TerraInkStyleBuilder
import com.mineto.ta.shared.preview.ports.PreviewCoverCoordinate
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.ports.PreviewCoverSnapshotRequest
import com.mineto.ta.shared.preview.session.PreviewContentRequest
import com.mineto.ta.shared.preview.session.PreviewRenderTarget
import com.mineto.ta.shared.preview.ui.encodeCoverPng
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderOutput
import com.mineto.ta.shared.render.session.Renderer
import com.mineto.tada.host.TadaSceneHost
import com.obtarix.routemap.CoverStyle
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.awt.FileDialog
import java.awt.Frame
import java.io.File
import java.util.concurrent.Executors

/**
 * The desktop's cover platform, on files under [folder]: the intro PNG, the "gallery" (saved
 * downloads) and the Terra Ink style of a Terra Ink cover. A snapshot is the last frame of the
 * requested route and map, rendered off screen at the requested size on a GL thread of its own;
 * a Terra Ink snapshot's map is its theme's style, its vector source [terraInkTiles] (the TileJSON
 * of the tile-server stand-in) in place of the public one. Country codes come from the bundled
 * country geocoder.
 */
class DesktopCoverPlatform(
    private val folder: File,
    private val sceneHost: TadaSceneHost,
    private val assetResolver: AssetResolver,
    private val geocoder: CountryGeocoderAbstract,
    private val terraInkTiles: String,
) : PreviewCoverPlatform {
    private val intro = File(folder, "cover_intro.png")
    val gallery = File(folder, "gallery")
    private val snapshotThread = Executors.newSingleThreadExecutor { Thread(it, "cover-snapshot").apply { isDaemon = true } }
        .asCoroutineDispatcher()

    override suspend fun renderSnapshot(request: PreviewCoverSnapshotRequest): ByteArray? {
        val terraInkStyle = if (request.style == CoverStyle.COVER_STYLE_TERRA_INK) {
            val theme = request.animationState.cover_image?.terra_ink_theme ?: return null
            TerraInkStyleBuilder.buildForThemeId(theme).replace("https://tiles.openfreemap.org/planet", terraInkTiles)
        } else {
            null
        }
        val terraInkFile = terraInkStyle?.let { File(folder.apply { mkdirs() }, "terra_ink_style.json").apply { writeText(it) } }
        return withContext(snapshotThread) {
            val width = request.physicalWidth
            val height = request.physicalHeight
            val styleUrl = terraInkFile?.toURI()?.toString() ?: request.mapStyleUrl
            val content = PreviewContentRequest(request.route, request.animationState, request.animationState.selected_map_id, styleUrl, -1)
            // Framed like the preview: the same logical width, at the requested pixels.
            val target = object : PreviewRenderTarget {
                override val identity: Any get() = this
                override val physicalWidth = width
                override val physicalHeight = height
                override val displayDensity = width / DesktopPreviewTarget.forAspect(request.animationState.aspect_ratio).physicalWidth.toFloat()
                override val isValid = true
            }
            val (plan, spec) = previewPlanAndScene(sceneHost, assetResolver, content, target, terraInkStyle?.encodeToByteArray())
            val session = Renderer.openSession(plan, spec, sceneHost.profile(), RenderTarget.offscreen(width, height))
            try {
                session.prepare(FrameRange(0, plan.states.size))
                val rgba = (session.render(plan.states.lastIndex) as RenderOutput.Readback).rgba
                encodeCoverPng(rgbaImage(rgba, width, height))
            } finally {
                session.close()
            }
        }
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
