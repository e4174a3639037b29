package com.mineto.ta.shared.render.world.gltf

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class GlbLoaderTest {
    @Test
    fun loadsAnAnimatedMeshAndItsAnimationMovesTheNode() {
        val model = loadGlb(TestGlb.glb())
        val prim = model.meshes.single().primitives.single()
        assertEquals(4, prim.vertexCount)
        assertEquals(12, prim.indices.size)
        assertEquals(listOf(0), model.sceneRoots)
        assertEquals(0.8f, model.materials.single().baseColorFactor[2])
        // The largest extent is 1.0 (x and z), so the model is already normalized.
        assertEquals(1.0, model.normalizationScale, 1e-9)
        applyAnimation(model, 0, 0.5, loop = false)
        assertEquals(0.5, model.nodes[0].translation[0], 1e-6)
        applyAnimation(model, 0, 1.0, loop = false)
        assertEquals(1.0, defaultPoseWorldMatrices(model)[0][0, 3], 1e-6)
    }

    @Test
    fun rejectsMalformedAndUnsupportedInput() {
        // Not a GLB at all, and a GLB whose magic is wrong.
        assertFailsWith<UnsupportedGlbException> { loadGlb(ByteArray(8)) }
        assertFailsWith<UnsupportedGlbException> { loadGlb(TestGlb.glb(magic = 0x12345678)) }
        // Missing JSON chunk; a BIN chunk alone is not a document.
        val noJson = assertFailsWith<UnsupportedGlbException> { loadGlb(TestGlb.glb(json = null)) }
        assertTrue("JSON" in noJson.message!!)
        // Missing BIN chunk: the accessors then read past the empty buffer.
        assertFailsWith<InvalidGlbException> { loadGlb(TestGlb.glb(bin = null)) }
        // A chunk that declares more bytes than the file holds.
        val truncated = TestGlb.glb().let { it.copyOf(it.size - 16) }
        assertFailsWith<UnsupportedGlbException> { loadGlb(truncated) }
        // Unsupported features: cubic-spline animation and sparse accessors.
        assertFailsWith<UnsupportedGlbException> { loadGlb(TestGlb.glb(json = TestGlb.json(interpolation = "CUBICSPLINE"))) }
        assertFailsWith<UnsupportedGlbException> { loadGlb(TestGlb.glb(json = TestGlb.json(sparse = true))) }
        // A JSON chunk that is not a glTF document.
        assertFailsWith<InvalidGlbException> { loadGlb(TestGlb.glb(json = "[1,2]")) }
    }
}
