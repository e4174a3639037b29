package com.mineto.ta.shared.catalogue

/**
 * Aggregate view of the catalogue + its current refresh status. Filtered
 * accessors per role make per-tab consumers cleaner.
 */
data class CatalogueState(
    val models: List<CatalogueModel>,
    val phase: CatalogueRefreshPhase,
    val revision: Long,
    val hasPublishedSnapshot: Boolean,
    val failure: CatalogueRefreshFailure? = null,
) {
    /**
     * Each read refilters all models into a new list, so keep the result when it is used
     * repeatedly.
     */
    val vehicles get() = models.filter { it.role == CatalogueRole.VEHICLE }
    val elements get() = models.filter { it.role == CatalogueRole.ELEMENT }
    val effects  get() = models.filter { it.role == CatalogueRole.EFFECT }
}
