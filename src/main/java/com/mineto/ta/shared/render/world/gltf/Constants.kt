package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.WORLD_LIGHT_DIR

// ── Constants ────────────────────────────────────────────────────────────────

/**
 * `amb / (amb + lit)` — the fraction of the final brightness that comes
 * from the ambient term.
 */
val AMBIENT_TO_DIRECT: Double =
    MagicNumbers.AMBIENT_LIGHT_INTENSITY.values[0] /
            (MagicNumbers.LIGHT_INTENSITY.values[0] + MagicNumbers.AMBIENT_LIGHT_INTENSITY.values[0])

/** Default world-space light direction, shared with [WORLD_LIGHT_DIR]. */
val DEFAULT_LIGHT_DIR: Vec3 = WORLD_LIGHT_DIR

// ── Joints / UBO constants ────────────────────────────────────────────────

const val MAX_JOINTS = 128
/**
 * The uniform block is looked up by this name, so it has to equal the block name declared in the
 * shader.
 */
const val JOINTS_BLOCK_NAME = "JointsBlock"

/** UBO binding point for the joint palette. */
const val JOINTS_BLOCK_BINDING = 0

/**
 * Total float count written into the JointsBlock UBO: MAX_JOINTS × 16
 * floats per mat4.
 */
const val JOINTS_PAYLOAD_FLOATS: Int = MAX_JOINTS * 16
/**
 * 8192 bytes: 128 joints × 16 floats × 4 bytes per float.
 */
const val JOINTS_PAYLOAD_BYTES: Int = JOINTS_PAYLOAD_FLOATS * 4

// ── Alpha mode / coverage policy route constants ──────────────────────────

const val ALPHA_MODE_OPAQUE_UNIFORM: Int = 0
const val ALPHA_MODE_MASK_UNIFORM: Int = 1
const val ALPHA_MODE_BLEND_UNIFORM: Int = 2

/** Material alpha is authoritative. */
const val COVERAGE_POLICY_MATERIAL_ALPHA_UNIFORM: Int = 0

/** Legacy policy: texture alpha drives coverage. */
const val COVERAGE_POLICY_LEGACY_TEXTURE_ALPHA_UNIFORM: Int = 1

// ── GLB container (binary glTF) ──────────────────────────────────────────

/** "glTF" little-endian magic, fixed for the GLB spec. */
const val GLB_MAGIC = 0x46546C67

/** GLB container version the loader supports. */
const val GLB_VERSION = 2

/** "JSON" in little-endian ASCII. */
const val GLB_CHUNK_JSON = 0x4E4F534A

/** "BIN\0" in little-endian ASCII (the trailing NUL is part of the tag). */
const val GLB_CHUNK_BIN = 0x004E4942

/**
 * The GLB header holds the magic, the version and the total length, each a 4-byte little-endian
 * uint32.
 */
const val GLB_HEADER_BYTES = 12
/**
 * Each chunk starts with its 4-byte data length, then its 4-byte type tag.
 */
const val GLB_CHUNK_HEADER_BYTES = 8

// ── Accessor type component counts ────────────────────────────────────────

val TYPE_COUNTS: Map<String, Int> = mapOf(
    "SCALAR" to 1,
    "VEC2" to 2,
    "VEC3" to 3,
    "VEC4" to 4,
    "MAT2" to 4,
    "MAT3" to 9,
    "MAT4" to 16,
)
