/*
 * Keeps a single ProcessRentile for the JVM in an atomic reference. get builds a rasterizer over a
 * fresh HTTP client and an on-disk raw store, with metric and diagnostic callbacks forwarded to
 * SharedLogger. It pairs the rasterizer with an output store and publishes the result by
 * compare-and-set. Once an instance is published, later arguments to get are ignored. close clears
 * the slot so that the next get builds anew.
 */
package com.mineto.ta.shared.render.rentile

import com.mineto.ta.shared.logging.LogLevel
import com.mineto.ta.shared.logging.SharedLogger
import com.selrivex.rentile.MapSessionProvider
import com.selrivex.rentile.Rentile
import com.selrivex.rentile.RentileConfiguration
import java.util.concurrent.atomic.AtomicReference
import okio.FileSystem
import okio.Path

/**
 * JVM process holder for storage-backed Rentile. The first instance that is published is shared
 * by all later callers; a losing concurrent instance is closed right away.
 */
object RentileProcess {

    private val current = AtomicReference<ProcessRentile?>(null)

    fun get(
        fileSystem: FileSystem,
        cacheDirectory: Path,
        sessionProvider: MapSessionProvider,
    ): ProcessRentile {
        // This fast path returns the published instance whatever fileSystem, cacheDirectory or
        // provider is passed.
        current.get()?.let { return it }

        val client = createRentileHttpClient()
        val created = ProcessRentile(
            rasterizer = Rentile.create(
                RentileConfiguration(
                    transport = KtorRentileTransport(client),
                    rawStore = OkioRentileRawResourceStore(
                        fileSystem = fileSystem,
                        cacheDirectory = cacheDirectory,
                    ),
                    sessionProvider = sessionProvider,
                    metrics = { metric ->
                        SharedLogger.log(
                            level = LogLevel.DEBUG,
                            tag = "RentileMetric",
                            message = metric.name.name,
                            fields = buildMap {
                                put("value", metric.value.toString())
                                metric.resourceClass?.let { put("resourceClass", it.name) }
                                // Tags are added last, so a tag named "value" or "resourceClass"
                                // overwrites those fields.
                                putAll(metric.tags)
                            },
                        )
                    },
                    diagnostics = { diagnostic ->
                        SharedLogger.log(
                            level = if (diagnostic.severity.name == "ERROR") {
                                LogLevel.ERROR
                            } else {
                                LogLevel.DEBUG
                            },
                            tag = "RentileDiagnostic",
                            message = diagnostic.code.name,
                            fields = diagnostic.details + mapOf(
                                "stage" to diagnostic.stage.name,
                                "affectedTileCount" to diagnostic.affectedTiles.size.toString(),
                            ),
                        )
                    },
                ),
            ),
            outputStore = RentileOutputStore(fileSystem, cacheDirectory),
            httpClient = client,
        )
        // Only one racing caller can publish; the others fall through to discard their own build.
        if (current.compareAndSet(null, created)) return created

        // The loser closes its rasterizer and client so that the duplicate HTTP client does not
        // linger.
        created.rasterizer.close()
        client.close()
        // If close() emptied the slot after the failed swap, this throws instead of returning
        // null.
        return checkNotNull(current.get())
    }

    suspend fun close() {
        // getAndSet hands the instance to exactly one closer, so concurrent close calls cannot
        // close it twice.
        current.getAndSet(null)?.close()
    }
}
