package com.mineto.ta.shared.render.rentile

/**
 * Fixed message and no cause attached; the type alone drives the STORAGE advice.
 */
internal class MapOutputStoreException : Exception("Map output cache write failed")
