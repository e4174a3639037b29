package com.mineto.ta.shared.render.rentile

interface HostMapSessionProvider {
    /**
     * May return null, so callers must handle a missing session for the origin.
     */
    suspend fun sessionFor(origin: String): HostMapSession?
}
