package com.mineto.tada.host

import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.session.RenderProfile
import com.mineto.ta.shared.render.session.RenderViewport
import com.mineto.ta.shared.render.session.SceneAnnotationAssets
import com.mineto.ta.shared.render.session.SceneAssetEnvironment
import com.mineto.ta.shared.render.session.SceneSpec
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ipc.ExportConfig
import okio.FileSystem
import okio.Path

/**
 * TADA's scene host: assembles the [SceneSpec] a server render needs, with overlay and annotation
 * assets read from the bundled asset root.
 */
class TadaSceneHost(
    private val bundledAssetRoot: Path,
    private val cacheDirectory: Path,
    private val persistentDirectory: Path,
    private val fileSystem: FileSystem = FileSystem.SYSTEM,
) {
    /** TADA's [OverlayAssets], backed by the [bundledAssetRoot]. */
    val overlayAssets: TadaOverlayAssets = TadaOverlayAssets(bundledAssetRoot, fileSystem)

    /** TADA's annotation still-image bytes, backed by the [bundledAssetRoot]. */
    val annotationAssets: TadaAnnotationAssets = TadaAnnotationAssets(bundledAssetRoot, fileSystem)

    /** The render profile, [serverRenderProfile]. */
    fun profile(): RenderProfile = serverRenderProfile()

    /** A [TadaAssetResolver] bound to [bundleRoot] for one session's [urlToRelative] map. */
    internal fun assetResolver(bundleRoot: Path, urlToRelative: Map<String, String>): TadaAssetResolver =
        TadaAssetResolver(bundleRoot, urlToRelative, fileSystem)

    /**
     * Build the [SceneSpec] for [config] at [viewport], reading geometry from [assetResolver]. Country
     * data is loaded only when [countryDataNeeded] says the config uses it. Annotation images come from
     * [annotationAssets]; video media is not supported ([UnsupportedVideoMedia]).
     */
    fun sceneSpec(
        config: ExportConfig,
        viewport: RenderViewport,
        assetResolver: AssetResolver,
        styleDocument: ByteArray? = null,
    ): SceneSpec = SceneSpec(
        config = config,
        viewport = viewport,
        assets = SceneAssetEnvironment(
            assetResolver = assetResolver,
            // The overlay fonts / flag SVGs / watermark bytes — and the same root's place-label fonts
            // — are all sourced from the bundle.
            overlayAssets = overlayAssets,
            pathOps = fileSystem,
            cacheDirectory = cacheDirectory,
            persistentDirectory = persistentDirectory,
            null,
            null,
            placeLabelFonts = overlayAssets,
            annotationAssets = SceneAnnotationAssets(
                bundledAssets = annotationAssets,
                videoMediaResolver = UnsupportedVideoMedia,
                videoFrameProviderFactory = UnsupportedVideoMedia,
            ),
            // Element references are not supported.
            elementReferences = UnsupportedElementCatalogue,
            countryData = if (countryDataNeeded(config)) tadaCountryData(bundledAssetRoot, fileSystem) else null,
            // Optional style document passed through to the scene.
            styleDocument = styleDocument,
        ),
        0.0,
    )

    /**
     * In flagsEnabled, a missing animation_state, flag or style counts as no flags, because "==
     * true" turns null into false. Country data is loaded when either flags or highlighting is on.
     * So a config with a flag style of TRANSPARENT and no highlight config builds a scene with
     * null countryData.
     */
    companion object {
        /** Flags render iff the frame carries a flag with a non-transparent style. */
        fun flagsEnabled(config: ExportConfig): Boolean =
            config.animation_state?.flag?.style?.let { it != Flag.Style.TRANSPARENT } == true

        /** Highlighting is on iff the frame carries a country highlight config. */
        fun highlightEnabled(config: ExportConfig): Boolean =
            config.animation_state?.country_highlight_config != null

        /** True iff flags or country highlighting need the country data. */
        fun countryDataNeeded(config: ExportConfig): Boolean =
            flagsEnabled(config) || highlightEnabled(config)
    }
}
