package com.mineto.ta.shared.render.rentile

import com.mineto.ta.shared.render.assets.decodeHeights
import com.mineto.ta.shared.render.assets.decodeLayer
import com.mineto.ta.shared.render.session.toPreflightSources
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
    private val sample = File("stubs/tile-server/sample")
    private val cache = Files.createTempDirectory("rentile-cache").toOkioPath()

    @AfterTest
    fun closeProcess() = runBlocking { RentileProcess.close() }

    private fun pixel(png: ByteArray, x: Int, y: Int): Int =
        Bitmap.makeFromImage(Image.makeFromEncoded(png)).getColor(x, y)

    private fun renderSample(styleUrl: String): Map<TileId, ByteArray> = runBlocking {
        val process = RentileProcess.get(FileSystem.SYSTEM, cache, MapSessionProvider.None)
        val style = process.prepareStyle(styleUrl)
        val tiles = listOf(TileId(1, 0, 0), TileId(1, 1, 1))
        process.rasterizer.prepareBatch(style, tiles).use { batch ->
            process.rasterizer.render(batch).tiles.associate { it.id to it.pngBytes }
        }
    }

    @Test
    fun `sample tiles render with fills and lines, labels and terrain pass on`() = runBlocking {
        TileServerStub(sample).use { server ->
            val rendered = renderSample("${server.baseUrl}/style.json")
            val seaCorner = rendered.getValue(TileId(1, 1, 1))
            assertEquals(0xFF4A90D9.toInt(), pixel(seaCorner, 8, 8))
            assertEquals(0xFFE8E4D8.toInt(), pixel(seaCorner, 500, 500))
            val roadTile = rendered.getValue(TileId(1, 0, 0))
            assertEquals(0xFFD9534F.toInt(), pixel(roadTile, 508, 483))

            val process = RentileProcess.get(FileSystem.SYSTEM, cache, MapSessionProvider.None)
            val style = process.prepareStyle("${server.baseUrl}/style.json")
            val sources = style.toPreflightSources(process.rasterizer)
            assertEquals(listOf("place-city"), sources.labelLayers.map { it.id })
            assertEquals(2, sources.vectorSource?.maxZoom)
            assertEquals("terrarium", sources.terrain?.encoding)
            val labels = process.rasterizer.acquireLabelTiles(style, listOf(TileId(1, 1, 0))).single()
            assertEquals("Sampleton", decodeLayer(labels.bytes, "place", 1, 1, 0).single().props["name"])
            val dem = process.rasterizer.acquireTerrainTiles(style, listOf(TileId(1, 1, 0))).single()
            val heights = decodeHeights(dem.bytes, "terrarium")
            assertTrue(heights[227, 14] > 1900f && heights[0, 255] < 100f)
        }
    }

    @Test
    fun `a second run renders from the on-disk cache with the server gone`() {
        val styleUrl: String
        val first = TileServerStub(sample).use { server ->
            styleUrl = "${server.baseUrl}/style.json"
            renderSample(styleUrl)
        }
        runBlocking { RentileProcess.close() }
        val second = renderSample(styleUrl)
        assertEquals(first.keys, second.keys)
        first.forEach { (tile, png) -> assertTrue(png.contentEquals(second.getValue(tile)), "$tile") }
    }

    @Test
    fun `a style or tile that can't be fetched fails, and a substitute stands in only when allowed`() = runBlocking {
        val folder = Files.createTempDirectory("tile-sample").toFile()
        sample.copyRecursively(folder)
        val missing = File(folder, "tiles/1/1/1.pbf")
        val kept = missing.readBytes()
        missing.delete()
        TileServerStub(folder).use { server ->
            val process = RentileProcess.get(FileSystem.SYSTEM, cache, MapSessionProvider.None)
            val styleFailure = assertFailsWith<ResourceAcquisitionException> { process.prepareStyle("${server.baseUrl}/missing.json") }
            assertEquals(404, styleFailure.statusCode)
            assertEquals(MapLoadAdvice.FAILED, styleFailure.mapLoadAdviceOrNull())

            val rasterizer = process.rasterizer
            val style = process.prepareStyle("${server.baseUrl}/style.json")
            val tile = TileId(1, 1, 1)
            val tileFailure = assertFailsWith<BatchRenderException> { rasterizer.prepareBatch(style, listOf(tile)) }
            assertEquals(404, (tileFailure.primaryFailure as ResourceAcquisitionException).statusCode)

            rasterizer.prepareBatch(style, listOf(tile), substitutionPolicy = TileSubstitutionPolicy(1)).use { batch ->
                val substitution = batch.substitutions.getValue(tile).single()
                assertEquals(TileSubstitutionStrategy.IMMEDIATE_CHILDREN, substitution.strategy)
                assertEquals(listOf(TileId(2, 2, 2), TileId(2, 3, 2), TileId(2, 2, 3), TileId(2, 3, 3)), substitution.sourceTiles)
                assertEquals(0xFF4A90D9.toInt(), pixel(rasterizer.render(batch).tiles.single().pngBytes, 8, 8))

                missing.writeBytes(kept)
                val recovery = checkNotNull(rasterizer.retryExact(batch))
                assertEquals(setOf(tile), recovery.upgradedTiles)
                assertTrue(batch.substitutions.isEmpty())
            }
        }
    }
}
