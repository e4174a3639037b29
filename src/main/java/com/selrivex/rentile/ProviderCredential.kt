package com.selrivex.rentile

/** A credential value for a provider origin; toString never prints the value. */
class ProviderCredential(val value: String, val expiresAtEpochMillis: Long? = null) {
    override fun toString(): String = "ProviderCredential(value=<redacted>, expiresAtEpochMillis=$expiresAtEpochMillis)"
}
