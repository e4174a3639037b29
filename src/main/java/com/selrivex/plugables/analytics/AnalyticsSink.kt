/*
 * Single-method callback that receives each named analytics event with its properties.
 */
package com.selrivex.plugables.analytics

fun interface AnalyticsSink {
    fun capture(eventName: String, properties: Map<String, Any?>)
}
