package com.mineto.ta.shared.render.session

import com.obtarix.routemap.ipc.ExportConfig

/**
 * The scene of one render session: the export config, the physical viewport, the assets that the
 * host hands in, and the zoom offset that the host's camera adds to the plan's zoom.
 */
class SceneSpec(
    val config: ExportConfig,
    val viewport: RenderViewport,
    val assets: SceneAssetEnvironment,
    val cameraZoomOffset: Double = 0.0,
)
