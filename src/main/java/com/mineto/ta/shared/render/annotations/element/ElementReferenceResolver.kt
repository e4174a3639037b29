package com.mineto.ta.shared.render.annotations.element

/** Resolves one route element id to its canonical primary reference. */
fun interface ElementReferenceResolver {
    /**
     * Returns null when no canonical primary reference is found.
     */
    suspend fun resolveCanonicalPrimaryReference(elementId: String): String?
}
