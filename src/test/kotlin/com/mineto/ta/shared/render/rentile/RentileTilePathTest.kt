package com.mineto.ta.shared.render.rentile

import com.mineto.ta.shared.render.assets.decodeHeights
import com.mineto.ta.shared.render.assets.decodeLayer
import com.selrivex.rentile.BatchRenderException
import com.selrivex.rentile.MapSessionProvider
import com.selrivex.rentile.ResourceAcquisitionException
import com.selrivex.rentile.TileId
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
            val labels = process.rasterizer.acquireLabelTiles(style, listOf(TileId(1, 1, 0))).single()
            assertEquals("Sampleton", decodeLayer(labels.bytes, "place", 1, 1, 0).single().props["name"])
            val dem = process.rasterizer.acquireTerrainTiles(style, listOf(TileId(1, 1, 0))).single()
            val heights = decodeHeights(dem.bytes, "terrarium")
            assertTrue(heights[227, 14] > 1900f && heights[0, 255] < 100f)
        }
    }
}
