package com.selrivex.rentile

/**
 * Map session for a provider origin, sent as the `session` query parameter; null sends none.
 */
fun interface MapSessionProvider {
    suspend fun sessionFor(origin: String): ProviderCredential?

    companion object {
        val None = MapSessionProvider { null }
    }
}
