package com.selrivex.rentile

/** Transport used by the resource pipeline to execute requests. */
interface ResourceTransport {
    /**
     * Suspending: callers must invoke it from a coroutine or suspend function.
     */
    suspend fun execute(request: TransportRequest): TransportResponse
}
