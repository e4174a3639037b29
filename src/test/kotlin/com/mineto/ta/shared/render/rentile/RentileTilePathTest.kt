/*
 * Exercises the tile path against a local tile server stub that serves the files under the sample
 * directory. A prepared session loads raster, vector label and terrain tiles. A second run, with
 * the server stopped, is served from the on-disk cache. Fetches that fail either throw or, when a
 * substitution policy allows it, are replaced by child tiles. Each session test goes through
 * preparedSession, which prepares the assets and binds the raster plan before any load, and
 * closeProcess removes the log sink and closes RentileProcess after every test.
 */
package com.mineto.ta.shared.render.rentile

import com.mineto.ta.shared.logging.LogRecord
import com.mineto.ta.shared.logging.LogSink
import com.mineto.ta.shared.logging.SharedLogger
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.assets.TileSource
import com.mineto.ta.shared.render.assets.decodeHeights
import com.mineto.ta.shared.render.assets.decodeLayer
import com.mineto.ta.shared.render.math.tiles.TileKind
import com.mineto.ta.shared.render.math.tiles.TileRequirement
import com.mineto.ta.shared.render.math.tiles.TileSourceSpec
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayFontName
import com.mineto.ta.shared.render.session.FrameRange
import com.mineto.ta.shared.render.session.RenderProfile
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.ta.shared.render.session.SceneAssetEnvironment
import com.mineto.ta.shared.render.session.SceneSpec
import com.mineto.ta.shared.render.session.SessionSourceAssets
import com.obtarix.routemap.ipc.ExportConfig
import com.selrivex.rentile.BatchRenderException
import com.selrivex.rentile.MapSessionProvider
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.TileId
import com.selrivex.rentile.TileSubstitutionPolicy
import com.selrivex.rentile.TileSubstitutionStrategy
import java.io.File
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Image
import stubs.tileserver.TileServerStub

class RentileTilePathTest {
    /**
     * Directory of style, tile and terrain files that the stub server serves; it is resolved
     * against the working directory.
     */
    private val sample = File("stubs/tile-server/sample")
    /**
     * Cache root that is passed both to SceneAssetEnvironment and to RentileProcess.get; the cache
     * test depends on it still holding the first run's output when the second run starts.
     */
    private val cache = Files.createTempDirectory("rentile-cache").toOkioPath()
    private val persistent = Files.createTempDirectory("rentile-persistent").toOkioPath()

    /**
     * Runs after each test: it removes any sink a test installed, then closes RentileProcess,
     * which the tests open through sessions or through RentileProcess.get.
     */
    @AfterTest
    fun closeProcess() = runBlocking {
        SharedLogger.installSink(null)
        RentileProcess.close()
    }

    /**
     * Decodes the encoded image with Skia and returns the colour at (x, y) as an ARGB Int, so the
     * expected colours are written as 0xAARRGGBB literals converted with toInt().
     */
    private fun pixel(png: ByteArray, x: Int, y: Int): Int =
        Bitmap.makeFromImage(Image.makeFromEncoded(png)).getColor(x, y)

    /**
     * Overlay assets that supply nothing: a font or watermark request throws, which fails the
     * test, and every flag lookup returns null.
     */
    private object NoOverlays : OverlayAssets {
        override fun font(name: OverlayFontName): ByteArray = error("no fonts")
        override fun flagSvg(countryCode: String, aspect: FlagAspect): ByteArray? = null
        override fun watermark(slot: Int): ByteArray = error("no watermark")
    }

    /**
     * Builds a requirement for one tile from the source's cacheKey, tileSize and maxZoom;
     * checkNotNull fails fast when the style has no source of that kind and smart-casts source for
     * the later accesses.
     */
    private fun requirement(kind: TileKind, source: TileSource?, tile: TileId) =
        TileRequirement(kind, TileSourceSpec(checkNotNull(source).cacheKey, tileSize = source.tileSize, maxZoom = source.maxZoom), tile.z, tile.x, tile.y)

    /** One session's source assets for the style, prepared, with [tiles] as its raster plan. */
    private suspend fun preparedSession(styleUrl: String, tiles: List<TileId>): Pair<SessionSourceAssets, List<TileRequirement>> {
        val config = ExportConfig(style = styleUrl)
        // The resolver returns null for every URL.
        val environment = SceneAssetEnvironment(AssetResolver { null }, NoOverlays, FileSystem.SYSTEM, cache, persistent)
        val assets = SessionSourceAssets(config, SceneSpec(config, RenderViewport(64, 64), environment), RenderProfile())
        // FrameRange ends are exclusive, so this prepares frame 0 only; requireSources is read
        // after preparation.
        assets.prepare(FrameRange(0, 1))
        val raster = tiles.map { requirement(TileKind.RASTER, assets.requireSources().tileSource, it) }
        // Binds exactly the list returned to the caller, so later load calls use the same
        // requirement keys.
        assets.bindFullRasterPlan { raster }
        return assets to raster
    }

    @Test
    fun `a session gets basemap tiles with the style's fills and lines, label tiles and terrain`() = runBlocking {
        TileServerStub(sample).use { server ->
            val (assets, raster) = preparedSession("${server.baseUrl}/style.json", listOf(TileId(1, 0, 0), TileId(1, 1, 1)))
            val tiles = assets.load(raster)
            // Loaded bytes are keyed by each requirement's key, and getValue throws if a requested
            // tile is missing.
            val seaCorner = tiles.getValue(raster[1].key)
            // Colours from the sample style: one at the top-left of tile (1,1,1), another at its
            // pixel (500, 500), and a third in tile (1,0,0).
            assertEquals(0xFF4A90D9.toInt(), pixel(seaCorner, 8, 8))
            assertEquals(0xFFE8E4D8.toInt(), pixel(seaCorner, 500, 500))
            assertEquals(0xFFD9534F.toInt(), pixel(tiles.getValue(raster[0].key), 508, 483))

            val sources = assets.requireSources()
            // Only the place-city layer counts as a label layer.
            assertEquals(listOf("place-city"), sources.labelLayers.map { it.id })
            val label = requirement(TileKind.VECTOR, sources.vectorSource, TileId(1, 1, 0))
            // Label tiles come back as raw vector bytes, and the test decodes the place layer for
            // z1, x1, y0.
            val labelBytes = assets.load(listOf(label)).getValue(label.key)
            assertEquals("Sampleton", decodeLayer(labelBytes, "place", 1, 1, 0).single().props["name"])
            val terrain = checkNotNull(sources.terrain)
            val dem = requirement(TileKind.TERRAIN, terrain.tileSource, TileId(1, 1, 0))
            // Heights are decoded with the terrain source's own encoding; one sample must be above
            // 1900 and another below 100.
            val heights = decodeHeights(assets.load(listOf(dem)).getValue(dem.key), terrain.encoding)
            assertTrue(heights[227, 14] > 1900f && heights[0, 255] < 100f)
            assets.close()
        }
    }

    @Test
    fun `a second run takes its tiles from the on-disk cache with the server gone`() = runBlocking {
        val tiles = listOf(TileId(1, 0, 0), TileId(1, 1, 1))
        // Assigned inside the first server's block and reused after that server has stopped, so
        // the second run points at a URL that nothing serves.
        val styleUrl: String
        val first = TileServerStub(sample).use { server ->
            styleUrl = "${server.baseUrl}/style.json"
            val (assets, raster) = preparedSession(styleUrl, tiles)
            // Closes the first session inside the block and keeps the tile bytes in values()
            // order.
            assets.load(raster).values.toList().also { assets.close() }
        }
        // With the process closed and the server stopped, the second run's tiles must come from
        // the cache directory on disk.
        RentileProcess.close()
        val messages = mutableListOf<String>()
        // The sink is installed only after the first run, so only the second run's messages are
        // counted.
        SharedLogger.installSink(object : LogSink {
            override fun log(record: LogRecord) { messages += record.message }
            override fun flush() = Unit
        })
        val (assets, raster) = preparedSession(styleUrl, tiles)
        val second = assets.load(raster).values.toList()
        assets.close()
        // One OUTPUT_CACHE_HIT per raster tile: two tiles give two hits.
        assertEquals(2, messages.count { it == "OUTPUT_CACHE_HIT" })
        // Compares the two runs byte for byte in values() order; zip stops at the shorter list.
        first.zip(second).forEach { (a, b) -> assertTrue(a.contentEquals(b)) }
    }

    @Test
    fun `a style or tile that can't be fetched fails, and a substitute stands in only when allowed`() = runBlocking {
        // Works on a copy so that deleting a tile leaves the sample directory untouched.
        val folder = Files.createTempDirectory("tile-sample").toFile()
        sample.copyRecursively(folder)
        val missing = File(folder, "tiles/1/1/1.pbf")
        // Keeps the deleted tile's bytes so it can be restored later to test recovery.
        val kept = missing.readBytes()
        missing.delete()
        TileServerStub(folder).use { server ->
            val process = RentileProcess.get(FileSystem.SYSTEM, cache, MapSessionProvider.None)
            // A missing style reports HTTP status 404 and maps to MapLoadAdvice.FAILED.
            val styleFailure = assertFailsWith<ResourceAcquisitionException> { process.prepareStyle("${server.baseUrl}/missing.json") }
            assertEquals(404, styleFailure.statusCode)
            assertEquals(MapLoadAdvice.FAILED, styleFailure.mapLoadAdviceOrNull())

            val rasterizer = process.rasterizer
            val style = process.prepareStyle("${server.baseUrl}/style.json")
            val tile = TileId(1, 1, 1)
            // Without a substitution policy the whole batch fails, with the tile's 404 as the
            // primary failure.
            val tileFailure = assertFailsWith<BatchRenderException> { rasterizer.prepareBatch(style, listOf(tile)) }
            assertEquals(404, (tileFailure.primaryFailure as ResourceAcquisitionException).statusCode)

            // With this policy, the missing z1 tile (1,1,1) is built from its four z2 children: x
            // in 2..3 by y in 2..3, that is 2x and 2x+1 by 2y and 2y+1.
            rasterizer.prepareBatch(style, listOf(tile), substitutionPolicy = TileSubstitutionPolicy(1)).use { batch ->
                val substitution = batch.substitutions.getValue(tile).single()
                assertEquals(TileSubstitutionStrategy.IMMEDIATE_CHILDREN, substitution.strategy)
                assertEquals(listOf(TileId(2, 2, 2), TileId(2, 3, 2), TileId(2, 2, 3), TileId(2, 3, 3)), substitution.sourceTiles)
                // The substituted tile renders the same colour at (8, 8) as the full tile in the
                // first test.
                assertEquals(0xFF4A90D9.toInt(), pixel(rasterizer.render(batch).tiles.single().pngBytes, 8, 8))

                // Restoring the file lets retryExact fetch the exact tile; it reports that tile as
                // upgraded, and afterwards the batch has no substitutions left.
                missing.writeBytes(kept)
                val recovery = checkNotNull(rasterizer.retryExact(batch))
                assertEquals(setOf(tile), recovery.upgradedTiles)
                assertTrue(batch.substitutions.isEmpty())
            }
        }
    }
}
