/*
 * Everything the rasterizer takes from its host: the transport and raw store must be given, and
 * the rest default to their None values and the system clock.
 */
package com.selrivex.rentile

class RentileConfiguration(
    val transport: ResourceTransport,
    val rawStore: RawResourceStore,
    val sessionProvider: MapSessionProvider = MapSessionProvider.None,
    val credentials: CredentialProvider = CredentialProvider.None,
    val metrics: MetricsSink = MetricsSink.None,
    val diagnostics: DiagnosticSink = DiagnosticSink.None,
    val clock: RentileClock = RentileClock.system,
)
