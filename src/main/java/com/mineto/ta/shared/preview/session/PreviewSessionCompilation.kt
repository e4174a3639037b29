/*
 * Turns preview content or an export configuration into a FramePlan, and builds the matching
 * SceneSpec. The preview path checks the render target, divides physical pixels by density to get
 * a logical size, and wraps the content in an ExportConfig. It then shares compileAnimationPlan
 * with the export path, which fills state defaults, builds against the logical viewport and then
 * applies the physical size.
 */
package com.mineto.ta.shared.preview.session

import com.mineto.ta.shared.builder.AnimationBuildException
import com.mineto.ta.shared.builder.AnimationBuilder
import com.mineto.ta.shared.builder.Viewport
import com.mineto.ta.shared.constants.defaultAnimationState
import com.mineto.ta.shared.constants.animationStyle
import com.mineto.ta.shared.constants.withRuntimeDefaults
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.constants.EXPORT_CONFIG_SCHEMA_VERSION
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.withPhysicalTargetSize
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.ta.shared.render.session.SceneAssetEnvironment
import com.mineto.ta.shared.render.session.SceneSpec
import com.mineto.ta.shared.render.session.hostCameraZoomOffset
import com.obtarix.routemap.ipc.ExportConfig

fun compilePreviewPlan(
    content: PreviewContentRequest,
    target: PreviewRenderTarget,
): FramePlan {
    // Both checks run before any division, so density is never zero, negative, NaN or infinite
    // below.
    require(target.isValid) { "Preview render target is no longer valid" }
    require(target.displayDensity > 0f && target.displayDensity.isFinite()) {
        "Preview display density must be positive and finite"
    }
    // Truncates and floors at 1, e.g. 1080 px at density 2.75 gives 392.72, kept as 392.
    val logicalWidth = (target.physicalWidth / target.displayDensity).toInt().coerceAtLeast(1)
    val logicalHeight = (target.physicalHeight / target.displayDensity).toInt().coerceAtLeast(1)
    val config = previewExportConfig(content)
    return compileAnimationPlan(
        config = config,
        logicalWidth = logicalWidth,
        logicalHeight = logicalHeight,
        physicalWidth = target.physicalWidth,
        physicalHeight = target.physicalHeight,
        fps = MagicNumbers.PREVIEW_VIDEO_FPS.values[0].toInt(),
    )
}

/**
 * Forwards unchanged; the caller supplies sizes and fps directly, with no density step.
 */
@Throws(AnimationBuildException::class)
fun compileExportPlan(
    config: ExportConfig,
    logicalWidth: Int,
    logicalHeight: Int,
    physicalWidth: Int,
    physicalHeight: Int,
    fps: Int,
): FramePlan = compileAnimationPlan(config, logicalWidth, logicalHeight, physicalWidth, physicalHeight, fps)

/**
 * The cover path is kept only when the state's cover image has use_for_intro set to true;
 * otherwise orEmpty stores an empty path.
 */
fun previewExportConfig(
    content: PreviewContentRequest,
    resolvedWatermarkSlot: Int = content.selectedWatermarkSlot,
    coverIntroImagePath: String = "",
): ExportConfig = ExportConfig(
    schema_version = EXPORT_CONFIG_SCHEMA_VERSION,
    route_points = content.route,
    animation_state = content.animationState,
    style = content.styleUrl,
    cover_intro_image_path = coverIntroImagePath.takeIf { content.animationState.cover_image?.use_for_intro == true }.orEmpty(),
    watermark_slot = resolvedWatermarkSlot,
)

/**
 * The viewport is in physical pixels, unlike the plan's logical viewport, and density is passed as
 * the pixel ratio for the camera zoom offset.
 */
fun previewSceneSpec(
    content: PreviewContentRequest,
    config: ExportConfig,
    assets: SceneAssetEnvironment,
    target: PreviewRenderTarget,
): SceneSpec = SceneSpec(
    config = config,
    viewport = RenderViewport(target.physicalWidth, target.physicalHeight),
    assets = assets,
    cameraZoomOffset = hostCameraZoomOffset(
        projection = content.animationState.projection_name.name,
        pixelRatio = target.displayDensity.toDouble(),
    ),
)

private fun compileAnimationPlan(
    config: ExportConfig,
    logicalWidth: Int,
    logicalHeight: Int,
    physicalWidth: Int,
    physicalHeight: Int,
    fps: Int,
): FramePlan {
    // These checks throw IllegalArgumentException, which can reach compileExportPlan callers
    // alongside AnimationBuildException.
    require(logicalWidth > 0 && logicalHeight > 0) { "Logical viewport must be positive" }
    require(physicalWidth > 0 && physicalHeight > 0) { "Physical target must be positive" }
    // withRuntimeDefaults runs on both the supplied and the default state, and style is read only
    // afterwards.
    val state = (config.animation_state ?: defaultAnimationState()).withRuntimeDefaults()
    val style = state.animationStyle
    val viewport = Viewport(logicalWidth, logicalHeight)
    // totalMs turns video_duration seconds into milliseconds, e.g. 12 becomes 12000; the plan is
    // built for the logical viewport, then given the physical target size.
    return AnimationBuilder.create(
        pts = config.route_points,
        style = style,
        totalMs = state.video_duration * 1000L,
        fps = fps,
        labelVisibility = state.place_label_visibility,
    ).build(viewport).withPhysicalTargetSize(physicalWidth, physicalHeight)
}
