/*
 * Tests Catalogue and MapStyleCatalogue against a local HTTP server that serves a temporary copy
 * of sample data. A refresh pages through the server and stores snapshots and downloaded files
 * under cacheDir. New instances that point at an unreachable address then load those stored
 * snapshots. Other tests check that failed refreshes keep the published snapshot, and that
 * downloads no longer referenced are deleted.
 */
package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.render.assets.KtorAssetFetcher
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import stubs.catalogue.CatalogueServerStub
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class CatalogueTest {
    private val fs = FileSystem.SYSTEM
    private val fetcher = KtorAssetFetcher(HttpClient(OkHttp))
    /**
     * Created once per test class instance. Every catalogue built in a test shares it, so the
     * offline instances see what the online ones stored.
     */
    private val cacheDir = Files.createTempDirectory("catalogue-cache").toOkioPath()

    /** A copy of the stand-in's sample folder that a test may change. */
    private fun sampleFolder(): File =
        Files.createTempDirectory("catalogue-data").toFile().also { File("stubs/catalogue/data").copyRecursively(it) }

    private fun catalogue(baseUrl: String) =
        Catalogue(fs, cacheDir, baseUrl, fetcher, DirectoryBundledSubstitute(fs, cacheDir / "bundled"), emptyList())

    @Test
    fun refreshPagesThroughBothCataloguesAndIsReusedOffline() = runBlocking {
        val folder = sampleFolder()
        CatalogueServerStub(folder).use { server ->
            val catalogue = catalogue(server.baseUrl)
            assertTrue(catalogue.refresh())
            // The vehicles are ids 104, 210 and 305. Together with one element and one effect they
            // make the 5 models counted below.
            assertEquals(listOf(104, 210, 305), catalogue.vehicles().map { it.id })
            assertEquals(listOf(401), catalogue.elements().map { it.id })
            assertEquals(listOf(502), catalogue.effects().map { it.id })
            // A query padded with spaces still finds the one matching model.
            assertEquals(listOf(210), catalogue.search(" jet ").map { it.id })
            assertEquals("Family Car", catalogue.defaultVehicle()?.name)
            val glb = catalogue.glbPath(104, 0)
            // The cached file must match the served sample file byte for byte.
            assertContentEquals(File(folder, "files/family_car_0.glb").readBytes(), File(glb).readBytes())
            // Each fetched page is stored under catalogue/ in the cache.
            assertTrue(fs.exists(cacheDir / "catalogue" / "page-0003.json"))

            val styles = MapStyleCatalogue(fs, cacheDir, server.baseUrl, fetcher)
            assertTrue(styles.refresh())
            assertEquals(listOf("Streets", "Night"), styles.styles().map { it.name })
        }
        // Server gone: a new instance starts from the stored snapshots.
        val offline = catalogue("http://127.0.0.1:1")
        assertEquals(CatalogueRefreshPhase.READY, offline.state.value.phase)
        // 3 vehicles + 1 element + 1 effect = 5 models restored from disk.
        assertEquals(5, offline.state.value.models.size)
        assertEquals(listOf(17, 18), MapStyleCatalogue(fs, cacheDir, "http://127.0.0.1:1", fetcher).styles().map { it.id })
    }

    @Test
    fun failedRefreshesKeepThePublishedSnapshot() = runBlocking {
        val folder = sampleFolder()
        CatalogueServerStub(folder).use { server ->
            val catalogue = catalogue(server.baseUrl)
            assertTrue(catalogue.refresh())
            // A model without an id makes the next refresh fail as an invalid response.
            File(folder, "models.json").writeText("[{\"name\": \"no id\"}]")
            assertFalse(catalogue.refresh())
            assertEquals(CatalogueRefreshFailure.INVALID_RESPONSE, catalogue.state.value.failure)
            assertEquals(5, catalogue.state.value.models.size)
            // More than 200 pages is refused rather than followed.
            File(folder, "models.json").writeText((1..202).joinToString(",", "[", "]") { "{\"id\": $it}" })
            // 202 models at one per page need 202 pages, which is over the 200-page limit.
            assertFalse(CatalogueServerStub(folder, modelsPageSize = 1).use { catalogue(it.baseUrl).refresh() })
        }
        val unreachable = catalogue("http://127.0.0.1:1")
        assertFalse(unreachable.refresh())
        // A connection failure is classed TRANSIENT, unlike the bad-data case above. The 5 stored
        // models stay published either way.
        assertEquals(CatalogueRefreshFailure.TRANSIENT, unreachable.state.value.failure)
        assertEquals(5, unreachable.state.value.models.size)
    }

    @Test
    fun reconcilerDeletesFilesNoLongerReferenced() = runBlocking {
        val folder = sampleFolder()
        CatalogueServerStub(folder).use { server ->
            val catalogue = catalogue(server.baseUrl)
            assertTrue(catalogue.refresh())
            val kept = File(catalogue.glbPath(104, 0))
            val dropped = File(catalogue.glbPath(210, 0))
            // This partial download sits in the same folder as the kept file and must survive the
            // cleanup.
            val partial = File(kept.parentFile, "download.tmp").apply { writeText("partial") }
            // Renaming id 210 and its file leaves the old jet file referenced by no model.
            File(folder, "models.json").writeText(
                File(folder, "models.json").readText().replace("\"id\": 210", "\"id\": 211").replace("jet_plane_0", "jet_plane_1"),
            )
            assertTrue(catalogue.refresh())
            assertTrue(kept.exists() && partial.exists())
            assertFalse(dropped.exists())
        }
    }
}
