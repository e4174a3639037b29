package com.mineto.ta.shared.render.world.gltf

/**
 * baseColorFactor is RGBA. The default opaque white leaves the base colour image unchanged, since
 * glTF multiplies the factor into it.
 */
class Material(
    val baseColorFactor: FloatArray = floatArrayOf(1f, 1f, 1f, 1f),
    var baseColorImage: DecodedImage? = null,
    var baseColorImageFromTextureOverride: Boolean = false,
    // Emissive colour multiplier; defaults to black.
    val emissiveFactor: FloatArray = floatArrayOf(0f, 0f, 0f),
    // Optional emissive image.
    val emissiveImage: DecodedImage? = null,
    // KHR_materials_emissive_strength multiplier. Defaults to 1.0 when the
    // extension is absent.
    val emissiveStrength: Float = 1f,
    // glTF material alphaMode; MASK uses alphaCutoff as the threshold.
    val alphaMode: MaterialAlphaMode = MaterialAlphaMode.OPAQUE,
    val alphaCutoff: Float = 0.5f,
    val doubleSided: Boolean = false
)
