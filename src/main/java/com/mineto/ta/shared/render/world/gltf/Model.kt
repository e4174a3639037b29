/*
 * A loaded scene container whose meshes, nodes and materials are referred to elsewhere by integer
 * list index.
 */
package com.mineto.ta.shared.render.world.gltf

class Model(
    val meshes: List<Mesh>,
    val nodes: List<Node>,
    val skins: List<Skin>,
    val animations: List<Animation>,
    val materials: List<Material>,
    val sceneRoots: List<Int>,
    var normalizationScale: Double = 1.0
)
