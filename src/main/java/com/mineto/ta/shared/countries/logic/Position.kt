/*
 * Longitude and latitude pair used for containment checks.
 */
package com.mineto.ta.shared.countries.logic

data class Position(val lon: Double, val lat: Double)
