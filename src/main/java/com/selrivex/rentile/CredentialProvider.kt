package com.selrivex.rentile

/**
 * External credential source queried by origin and query parameter name.
 */
fun interface CredentialProvider {
    suspend fun credentialFor(
        origin: String,
        queryParameterName: String,
    ): ProviderCredential?

    companion object {
        // Returns null for every origin and parameter name.
        val None = CredentialProvider { _, _ -> null }
    }
}
