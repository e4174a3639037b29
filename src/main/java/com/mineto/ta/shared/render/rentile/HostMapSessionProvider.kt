/*
 * Adapts the host's map session lookup into Rentile's session provider, copying the value and
 * expiry into a credential.
 */
package com.mineto.ta.shared.render.rentile

import com.selrivex.rentile.MapSessionProvider
import com.selrivex.rentile.ProviderCredential

/**
 * A null result means no credential for that origin.
 */
interface HostMapSessionProvider {
    suspend fun sessionFor(origin: String): HostMapSession?
}

/** The host's map session as Rentile's session provider. */
fun HostMapSessionProvider.asMapSessionProvider(): MapSessionProvider = MapSessionProvider { origin ->
    sessionFor(origin)?.let { ProviderCredential(it.value, it.expiresAtEpochMillis) }
}
