/*
 * Decodes every page body again and flattens their results into domain models in page order, then
 * answers lookups by id, role, name or per-model GLB and texture.
 */
package com.mineto.ta.shared.catalogue

/** Lookup helpers over the models of the fetched catalogue pages. */
class CatalogueIndex(pages: List<String>) {
    val all = pages.flatMap { page ->
        catalogueJson.decodeFromString(CataloguePageWire.serializer(), page).results
    }.map { it.toDomain() }
    /**
     * `associateBy` keeps the last entry per key, so reversing first makes the earliest model with
     * a duplicated id win.
     */
    private val modelsById = all.reversed().associateBy { it.id }

    fun byId(id: Int): CatalogueModel? = modelsById[id]

    fun byRole(role: CatalogueRole): List<CatalogueModel> = all.filter { it.role == role }

    fun search(query: String): List<CatalogueModel> {
        val needle = query.trim()
        // A blank or whitespace-only query matches every model.
        if (needle.isEmpty()) return all
        return all.filter { it.name.contains(needle, ignoreCase = true) }
    }

    fun glb(modelId: Int, index: Int): CatalogueGlb? =
        byId(modelId)?.glbs?.firstOrNull { it.index == index }

    fun texture(modelId: Int, textureId: Int): CatalogueTexture? =
        byId(modelId)?.textures?.firstOrNull { it.id == textureId }
}
