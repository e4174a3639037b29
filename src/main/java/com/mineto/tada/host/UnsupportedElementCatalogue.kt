package com.mineto.tada.host

import com.mineto.ta.shared.render.annotations.element.ElementReferenceResolver

/**
 * No element catalogue is reachable from this host, so an element reference cannot be resolved to a
 * model; every resolution fails with [HostAssetsUnavailableException].
 */
internal object UnsupportedElementCatalogue : ElementReferenceResolver {
    const val MESSAGE =
        "3D element annotations are not supported by this renderer; no element catalogue is " +
            "reachable, so an element_id cannot be resolved to a model"

    /**
     * Throws on every call, whatever the elementId; null is never returned from this resolver.
     */
    override suspend fun resolveCanonicalPrimaryReference(elementId: String): String? {
        throw HostAssetsUnavailableException(MESSAGE)
    }
}
