/*
 * A mesh is only the list of primitives it draws.
 */
package com.mineto.ta.shared.render.world.gltf

class Mesh(
    val primitives: List<MeshPrimitive>,
)
