package com.selrivex.rentile

/**
 * A style compiled by [BasemapRasterizer.prepare]; [digest] identifies its content.
 */
interface PreparedStyle {
    val digest: String
}
