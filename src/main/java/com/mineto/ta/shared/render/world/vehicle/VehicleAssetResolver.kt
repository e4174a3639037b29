/*
 * A single-method interface that maps a ThreeDModel to its VehicleModelAssets, so a lambda can
 * implement it.
 */
package com.mineto.ta.shared.render.world.vehicle

import com.obtarix.routemap.ThreeDModel

internal fun interface VehicleAssetResolver {
    fun resolve(model: ThreeDModel): VehicleModelAssets
}
