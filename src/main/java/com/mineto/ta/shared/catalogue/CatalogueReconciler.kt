package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.render.assets.assetCacheFileName
import com.mineto.ta.shared.render.assets.assetCacheRoot
import okio.FileSystem
import okio.Path

/**
 * Keeps the asset cache bounded to the current catalogue's union of GLBs / textures /
 * thumbnails / marker images. Files no longer referenced by the catalogue are deleted.
 *
 * Safety: `*.tmp` files are never deleted;
 *         if the index is empty nothing is removed, so the whole root is never wiped.
 */
class CatalogueReconciler(
    private val fileSystem: FileSystem,
    cacheDir: Path,
    namespace: String,
) {
    private val root: Path = assetCacheRoot(cacheDir, namespace)

    fun reconcile(index: CatalogueIndex): Int {
        if (index.all.isEmpty()) return 0
        // Okio's list throws when the directory is missing, so an absent root simply means nothing
        // to remove.
        if (!fileSystem.exists(root)) return 0
        // Each URL is mapped through assetCacheFileName so it compares directly with entry names
        // under root; null optional URLs add nothing.
        val referenced = buildSet {
            for (m in index.all) {
                for (glb in m.glbs) add(assetCacheFileName(glb.url))
                for (t in m.textures) {
                    t.textureUrl?.let { add(assetCacheFileName(it)) }
                    add(assetCacheFileName(t.thumbnailUrl))
                }
                m.markerImageUrl?.let { add(assetCacheFileName(it)) }
            }
        }
        var removed = 0
        for (s in fileSystem.list(root)) {
            val name = s.name
            if (name.endsWith(".tmp")) continue
            if (name !in referenced) {
                fileSystem.delete(s)
                removed++
            }
        }
        // Number of deleted entries; zero also covers both early returns.
        return removed
    }
}
