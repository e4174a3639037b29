/*
 * Holds a camera position as a center point plus zoom, bearing and pitch.
 */
package com.mineto.ta.shared.plan

 data class CameraState(val center: GeoPoint, val zoom: Double, val bearing: Double, val pitch: Double) {}
