/*
 * Keeps the list of available map styles in a StateFlow. The list is first seeded from page bodies
 * saved on disk. refresh() then fetches every page, parses it, saves the raw bodies and publishes
 * a new state. A mutex runs one refresh at a time, so phase changes and revision increments never
 * interleave. The published list always holds at least one style, and falls back to the default
 * style when nothing usable exists.
 */
package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.mineto.ta.shared.render.assets.AssetFetcher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path

class MapStyleCatalogue(
    fileSystem: FileSystem,
    cacheDir: Path,
    baseUrl: String,
    fetcher: AssetFetcher,
) {
    private val store = CatalogueSnapshotStore(
        fileSystem,
        cacheDir,
        "map-styles",
    )
    private val client = MapStyleClient(baseUrl = baseUrl, fetcher = fetcher)

    /**
     * Null when nothing was stored or any stored page fails to parse. Parse errors are swallowed
     * here so a corrupt snapshot cannot break construction.
     */
    private val cachedStyles = store.read()?.let { pages ->
        runCatching { parseMapStylePages(pages) }.getOrNull()
    }
    private val refreshMutex = Mutex()

    /**
     * An empty stored list still counts as READY with a published snapshot, but it shows the
     * default style.
     */
    private val _state = MutableStateFlow(
        MapStyleCatalogueState(
            styles = cachedStyles?.takeIf { it.isNotEmpty() } ?: listOf(defaultPreviewMapStyle()),
            phase = if (cachedStyles == null) CatalogueRefreshPhase.INITIAL else CatalogueRefreshPhase.READY,
            revision = 0L,
            hasPublishedSnapshot = cachedStyles != null,
        ),
    )
    val state: StateFlow<MapStyleCatalogueState> = _state.asStateFlow()

    suspend fun refresh(): Boolean =
        refreshMutex.withLock {
            // Clears any old failure so it is not shown while the new attempt runs.
            _state.value = _state.value.copy(
                phase = CatalogueRefreshPhase.REFRESHING,
                failure = null,
            )
            try {
                val pages = client.fetchAllPages()
                val styles = parseMapStylePages(pages)
                // Saving happens only after every page parses, so a bad page set never overwrites
                // the saved snapshot.
                store.write(pages)
                _state.value = MapStyleCatalogueState(
                    styles = styles.ifEmpty { listOf(defaultPreviewMapStyle()) },
                    phase = CatalogueRefreshPhase.READY,
                    revision = _state.value.revision + 1,
                    hasPublishedSnapshot = true,
                )
                true
            } catch (error: CancellationException) {
                _state.value = _state.value.copy(phase = CatalogueRefreshPhase.FAILED)
                throw error
            } catch (error: Throwable) {
                _state.value = _state.value.copy(
                    phase = CatalogueRefreshPhase.FAILED,
                    failure = when (error) {
                        is CatalogueInvalidResponseException -> CatalogueRefreshFailure.INVALID_RESPONSE
                        else -> CatalogueRefreshFailure.TRANSIENT
                    },
                )
                false
            }
        }

    fun styles(): List<PreviewMapStyle> = state.value.styles
}
