package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.gl.FrontFace
import com.mineto.ta.shared.render.gl.RenderTargetKind
import com.mineto.ta.shared.render.highlight.HighlightPassGroup
import com.mineto.ta.shared.render.overlay.labels.PlacedMapLabelSprite

internal fun canAttachExtMultisampleTexture(targetKind: RenderTargetKind): Boolean =
    targetKind == RenderTargetKind.SURFACE

/**
 * Converts a label placement given with a top-left pixel origin into NDC vertices.
 * The V coordinate runs downward so `top` maps to V = 0.
 */
internal fun mapLabelSpriteVerticesInto(
    placement: PlacedMapLabelSprite,
    viewportWidth: Int,
    viewportHeight: Int,
    output: FloatArray,
) {
    require(viewportWidth > 0 && viewportHeight > 0) { "map-label viewport must be positive" }
    require(output.size >= 24) { "map-label vertex output needs 24 floats" }
    val left = (placement.left / viewportWidth * 2.0 - 1.0).toFloat()
    val right = ((placement.left + placement.raster.width) / viewportWidth * 2.0 - 1.0).toFloat()
    // Y is flipped because pixel rows grow downward while NDC y grows upward, so a placement at
    // the top gets the larger y.
    val top = (1.0 - placement.top / viewportHeight * 2.0).toFloat()
    val bottom = (1.0 - (placement.top + placement.raster.height) / viewportHeight * 2.0).toFloat()
    // Two triangles: position.xy, uv.xy.
    output[0] = left; output[1] = top; output[2] = 0f; output[3] = 0f
    output[4] = left; output[5] = bottom; output[6] = 0f; output[7] = 1f
    output[8] = right; output[9] = top; output[10] = 1f; output[11] = 0f
    output[12] = right; output[13] = top; output[14] = 1f; output[15] = 0f
    output[16] = left; output[17] = bottom; output[18] = 0f; output[19] = 1f
    output[20] = right; output[21] = bottom; output[22] = 1f; output[23] = 1f
}

/**
 * Premultiplies straight-alpha RGBA bytes, rounding each color channel to the nearest value.
 * Alpha is copied unchanged.
 */
internal fun premultiplyStraightRgba(straight: ByteArray): ByteArray {
    // Empty input yields an empty array.
    require(straight.size % 4 == 0) { "straight RGBA byte count must be divisible by four" }
    val premultiplied = ByteArray(straight.size)
    for (offset in straight.indices step 4) {
        // The mask turns a signed byte into 0..255; without it, values of 128 and above would go
        // negative.
        val alpha = straight[offset + 3].toInt() and 0xff
        for (channel in 0 until 3) {
            val value = straight[offset + channel].toInt() and 0xff
            // Adding 127 before dividing rounds to nearest, e.g. value 1 with alpha 128 gives (128
            // + 127) / 255 = 1, where truncation would give 0.
            premultiplied[offset + channel] = ((value * alpha + 127) / 255).toByte()
        }
        premultiplied[offset + 3] = alpha.toByte()
    }
    return premultiplied
}

/** Wraps the highlight passes as a compositor feature; a replayed frame advances the group past it. */
internal fun highlightFeatureDelegate(group: HighlightPassGroup): CompositorFeatureDelegate =
    CompositorFeatureDelegate(
        passes = listOf(group.fillPass, group.borderPass, group.extrusionPass),
        reset = group::reset,
        release = group::release,
        replay = { frame -> group.advanceToFrame(frame.frameIndex) },
    )

/**
 * Two triangles covering the full NDC square, both wound counter-clockwise.
 */
internal fun fullscreenQuadVertices(): FloatArray = floatArrayOf(
    -1f, -1f,
    1f, -1f,
    -1f, 1f,
    1f, -1f,
    1f, 1f,
    -1f, 1f,
)

/**
 * Requires every declared pass projection to agree with the surface on whether it is a globe.
 */
internal fun requireProjectionCompatibility(
    surface: CompositorProjection,
    trail: String,
    vehicle: String,
    effect: String?,
) {
    val declared = buildList {
        add("trail" to trail)
        add("vehicle" to vehicle)
        if (effect != null) add("effect" to effect)
    }
    val surfaceIsGlobe = surface == CompositorProjection.GLOBE
    // Only the exact string "globe" counts as globe, so any other spelling is treated as flat;
    // every mismatch is reported in one message.
    val mismatches = declared.filter { (_, projection) -> (projection == "globe") != surfaceIsGlobe }
    require(mismatches.isEmpty()) {
        "compositor surface $surface does not match ${mismatches.joinToString { (name, projection) -> "$name projection '$projection'" }}"
    }
}

/**
 * Front-face winding used for model geometry under each projection.
 */
internal fun modelFrontFace(projection: CompositorProjection): FrontFace = when (projection) {
    CompositorProjection.GLOBE -> FrontFace.CCW
    CompositorProjection.MERCATOR -> FrontFace.CW
}
