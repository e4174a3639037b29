/*
 * Single entry point that builds a BasemapRasterizer from configuration through an internal
 * factory.
 */
package com.selrivex.rentile

import com.selrivex.rentile.internal.createBasemapRasterizer

object Rentile {
    fun create(configuration: RentileConfiguration): BasemapRasterizer = createBasemapRasterizer(configuration)
}
