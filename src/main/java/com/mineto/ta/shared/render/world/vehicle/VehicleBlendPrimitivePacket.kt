package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.render.world.gltf.GltfBlendPrimitiveOrder
import com.mineto.ta.shared.render.world.gltf.GltfPrimitiveKey

/**
 * One blended primitive of a placed vehicle, identified by [primitiveKey] and
 * ordered by [order] for the draw list.
 */
internal data class VehicleBlendPrimitivePacket(
    val order: GltfBlendPrimitiveOrder,
    val placement: VehiclePlacement,
    val primitiveKey: GltfPrimitiveKey,
)
