/*
 * Keeps a model catalogue and the asset files behind it, starting from the last saved snapshot or,
 * if there is none, from the fallback models. `refresh` fetches every page, saves the pages,
 * rebuilds the index, reconciles the model cache on disk and publishes a new `CatalogueState`.
 * `refresh` and `clearCache` share one mutex, so they never overlap. The query methods read from
 * `state`, while `glbPath` and `prefetchFreeModels` read `index` directly and do not take the
 * lock.
 */
package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.constants.DEFAULT_VEHICLE_MODEL_ID
import com.mineto.ta.shared.render.assets.AssetCache
import com.mineto.ta.shared.render.assets.AssetFetcher
import com.mineto.ta.shared.render.assets.AssetResolver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.FileSystem
import okio.Path

class Catalogue(
    fileSystem: FileSystem,
    cacheDir: Path,
    baseUrl: String,
    fetcher: AssetFetcher,
    bundled: BundledSubstitute,
    private val fallbackModels: List<CatalogueModel>,
) {
    private val store = CatalogueSnapshotStore(fileSystem, cacheDir)
    private val client = CatalogueClient(baseUrl, fetcher)
    private val reconciler = CatalogueReconciler(fileSystem, cacheDir, "catalogue-models")
    val substitutions = SubstitutionRecord()
    private val bytes = CatalogueBytes(
        cache = AssetCache(fileSystem, cacheDir, "catalogue-models"),
        fetcher = fetcher,
        bundled = bundled,
        record = substitutions,
        fileSystem = fileSystem,
    )
    val assetResolver: AssetResolver = AssetResolver { reference -> bytes.resolve(reference) }
    /**
     * Null when no snapshot was saved, and in that case `glbPath` and `prefetchFreeModels` find
     * nothing to serve.
     */
    private var index = store.read()?.let(::CatalogueIndex)
    private val refreshMutex = Mutex()
    private val _state = MutableStateFlow(
        CatalogueState(
            models = index?.all ?: fallbackModels,
            phase = if (index == null) CatalogueRefreshPhase.INITIAL else CatalogueRefreshPhase.READY,
            revision = 0,
            hasPublishedSnapshot = index != null,
        ),
    )
    val state: StateFlow<CatalogueState> = _state.asStateFlow()

    /**
     * The pages are written to the store before `index` is replaced, so a failed write keeps the
     * previous index and models. The method returns true only when the new state has been
     * published.
     */
    suspend fun refresh(): Boolean = refreshMutex.withLock {
        _state.value = _state.value.copy(phase = CatalogueRefreshPhase.REFRESHING, failure = null)
        try {
            val pages = client.fetchAllPages()
            val next = CatalogueIndex(pages)
            store.write(pages)
            index = next
            reconciler.reconcile(next)
            // The revision is incremented (for example from 3 to 4), so collectors can tell a
            // republish apart even when the model list is unchanged.
            _state.value = CatalogueState(next.all, CatalogueRefreshPhase.READY, _state.value.revision + 1, true, null)
            true
        } catch (t: CancellationException) {
            _state.value = _state.value.copy(phase = CatalogueRefreshPhase.FAILED)
            throw t
        } catch (t: Throwable) {
            _state.value = _state.value.copy(
                phase = CatalogueRefreshPhase.FAILED,
                failure = if (t is CatalogueInvalidResponseException) CatalogueRefreshFailure.INVALID_RESPONSE else CatalogueRefreshFailure.TRANSIENT,
            )
            false
        }
    }

    fun vehicles(): List<CatalogueModel> = state.value.vehicles
    fun elements(): List<CatalogueModel> = state.value.elements
    fun effects(): List<CatalogueModel> = state.value.effects
    fun model(id: Int): CatalogueModel? = state.value.models.firstOrNull { it.id == id }
    /**
     * A blank query returns every model. Otherwise this does a case-insensitive substring match on
     * the trimmed text, so " car " matches "Race Car".
     */
    fun search(query: String): List<CatalogueModel> {
        val needle = query.trim()
        if (needle.isEmpty()) return state.value.models
        return state.value.models.filter { it.name.contains(needle, ignoreCase = true) }
    }
    fun defaultVehicle(): CatalogueModel? = model(DEFAULT_VEHICLE_MODEL_ID)

    @Throws(CatalogueAssetUnavailable::class, CancellationException::class)
    suspend fun glbPath(modelId: Int, index: Int): String {
        // `this.index` is needed because the parameter named `index` shadows the field. A missing
        // snapshot or entry throws `CatalogueAssetUnavailable` with no cause.
        val entry = this.index?.glb(modelId, index) ?: throw CatalogueAssetUnavailable("model $modelId glb $index", null)
        return try {
            bytes.path(entry.url).toString()
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            throw CatalogueAssetUnavailable(entry.url, t)
        }
    }

    /**
     * GLB files are warmed only for non-premium models, but texture thumbnails are warmed for
     * every model.
     */
    suspend fun prefetchFreeModels() {
        val current = index ?: return
        current.all.filterNot { it.premium }.forEach { model ->
            model.glbs.forEach { warm(it.url) }
        }
        current.all.forEach { model -> model.textures.forEach { warm(it.thumbnailUrl) } }
    }

    /**
     * Because the lock is held, a clear cannot interleave with a refresh. The revision still
     * increases, so collectors see the return to the fallback models.
     */
    suspend fun clearCache() {
        refreshMutex.withLock {
            bytes.clear()
            store.clear()
            index = null
            _state.value = CatalogueState(fallbackModels, CatalogueRefreshPhase.INITIAL, _state.value.revision + 1, false, null)
        }
    }

    private suspend fun warm(url: String) {
        try {
            bytes.path(url)
        } catch (t: CancellationException) {
            throw t
        } catch (_: Throwable) {
            // Prefetch failures are ignored; the asset is fetched again on demand.
        }
    }
}
