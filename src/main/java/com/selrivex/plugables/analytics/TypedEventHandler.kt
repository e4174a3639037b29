/*
 * Keeps one process-wide sink in a mutable top-level variable. Each registration replaces the
 * previous one, and emitting an event before any registration throws IllegalStateException.
 */
package com.selrivex.plugables.analytics

var typedEventSink: AnalyticsSink? = null

fun registerAnalyticsSink(sink: AnalyticsSink) {
    typedEventSink = sink
}

/**
 * Registers a plain callback lambda as the analytics sink.
 */
fun registerTypedEventHandler(handler: (String, Map<String, Any?>) -> Unit) {
    registerAnalyticsSink(AnalyticsSink(handler))
}

internal fun emitTypedEvent(eventName: String, properties: Map<String, Any?>) {
    (typedEventSink ?: throw IllegalStateException(
        "registerAnalyticsSink() must be called before logging events",
    )).capture(eventName, properties)
}
