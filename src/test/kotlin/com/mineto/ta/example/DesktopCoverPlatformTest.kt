/*
 * Renders a cover snapshot against a stub tile server and checks that it uses the chosen theme's
 * colours rather than those of the selected map style. The platform is wired with bundled assets
 * and a temporary scratch directory for cache and persistent storage. Every model resolves to a
 * test glTF binary, and a geocoder reads the bundled country data.
 */
package com.mineto.ta.example

import com.mineto.ta.shared.constants.defaultAnimationState
import com.mineto.ta.shared.countries.logic.CountryGeocoder
import com.mineto.ta.shared.preview.cover.terraInkTheme
import com.mineto.ta.shared.preview.ports.PreviewCoverSnapshotRequest
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.world.gltf.TestGlb
import com.mineto.tada.host.TadaSceneHost
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.TerraInkThemeId
import com.obtarix.routemap.ThreeDModel
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import okio.Path.Companion.toOkioPath
import stubs.tileserver.TileServerStub

class DesktopCoverPlatformTest {
    @Test
    fun terraInkSnapshotIsDrawnWithTheThemesStyleNotTheSelectedMaps() = runBlocking {
        // use stops the stub server when the block ends, whether or not an assertion fails.
        TileServerStub(File("stubs/tile-server/sample")).use { server ->
            val scratch = Files.createTempDirectory("cover-snapshot").toFile()
            val host = TadaSceneHost(File("assets/bundled").toOkioPath(), File(scratch, "cache").toOkioPath(), File(scratch, "persistent").toOkioPath())
            val glb = TestGlb.glb()
            val geocoder = CountryGeocoder { File("assets/bundled/countries.geoscade").readBytes() }
            // Every asset request resolves to the same test model bytes.
            val platform = DesktopCoverPlatform(scratch, host, AssetResolver { glb }, geocoder, "${server.baseUrl}/tiles.json")
            // Only the origin point carries a model.
            val vehicle = ThreeDModel(id = 7, type = ModelType.MODEL_TYPE_LAND, model_files = listOf("https://models/vehicle.glb"))
            val route = listOf(
                RoutePoint(latitude = 48.85, longitude = 2.35, id = "paris", is_origin = true, model = vehicle),
                RoutePoint(latitude = 48.21, longitude = 16.37, id = "vienna", is_destination = true),
            )
            val themeId = TerraInkThemeId.TERRA_INK_THEME_TERRACOTTA
            // The cover style and theme sit in the animation state's cover image, while the
            // request names the sample style URL.
            val cover = CoverImage(cover_style = CoverStyle.COVER_STYLE_TERRA_INK, terra_ink_theme = themeId)
            // The selected map is the sample style, whose land and water have colours of their own.
            val png = platform.renderSnapshot(
                PreviewCoverSnapshotRequest(
                    CoverStyle.COVER_STYLE_TERRA_INK, "${server.baseUrl}/style.json", route,
                    defaultAnimationState().copy(cover_image = cover), 90, 160,
                ),
            )
            // checkNotNull fails the test with an exception if no PNG came back.
            val image = ImageIO.read(checkNotNull(png).inputStream())
            // Counts pixels per colour with alpha masked off. For example, 0xFF1A2B3C counts as
            // 0x1A2B3C, which compares directly with a parsed '#1A2B3C' theme colour.
            val colours = (0 until image.width * image.height).groupingBy { image.getRGB(it % image.width, it / image.width) and 0xFFFFFF }.eachCount()
            val theme = themeId.terraInkTheme()
            // The theme's land under the route, and its water where the sample tiles have water.
            assertEquals(theme.mapLand.removePrefix("#").toInt(16), colours.maxBy { it.value }.key)
            assertTrue(theme.mapWater.removePrefix("#").toInt(16) in colours)
        }
    }
}
