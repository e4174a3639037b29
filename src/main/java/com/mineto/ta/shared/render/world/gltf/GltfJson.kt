package com.mineto.ta.shared.render.world.gltf

import kotlinx.serialization.Serializable

/**
 * The top-level glTF 2.0 JSON document of a GLB, reduced to the arrays the loader reads. Missing
 * arrays decode as empty; a missing `scene` stays null (the loader then uses scene 0).
 */
@Serializable
class GltfJson internal constructor(
    val accessors: List<GltfAccessor> = emptyList(),
    val bufferViews: List<GltfBufferView> = emptyList(),
    internal val meshes: List<GltfMesh> = emptyList(),
    val nodes: List<GltfNode> = emptyList(),
    internal val materials: List<GltfMaterial> = emptyList(),
    internal val textures: List<GltfTexture> = emptyList(),
    internal val images: List<GltfImage> = emptyList(),
    internal val animations: List<GltfAnimation> = emptyList(),
    internal val skins: List<GltfSkin> = emptyList(),
    internal val scenes: List<GltfScene> = emptyList(),
    val scene: Int? = null,
)
