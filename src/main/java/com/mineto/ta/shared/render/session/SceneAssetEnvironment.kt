package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.annotations.element.ElementReferenceResolver
import com.mineto.ta.shared.render.annotations.label.PlaceLabelFontAssets
import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.highlight.SessionCountryData
import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.rentile.HostMapSessionProvider
import okio.FileSystem
import okio.Path

/**
 * What a host hands a render session besides the config: the bundle's asset bytes, the bundled
 * overlay, label and annotation assets, the country data, and the file system and directories the
 * Rentile process keeps its caches and its map session in.
 */
class SceneAssetEnvironment(
    /** Bytes of every asset reference of the config (models, textures, avatars, media). */
    val assetResolver: AssetResolver,
    /** Fonts, flags and watermarks of the overlays. */
    val overlayAssets: OverlayAssets,
    /** File system of [cacheDirectory] and [persistentDirectory]. */
    val pathOps: FileSystem,
    /** Rentile's raw resource and rendered output caches live under this directory. */
    val cacheDirectory: Path,
    /** Rentile's map session survives runs under this directory. */
    val persistentDirectory: Path,
    /** The map session source; null means the persistent one under [persistentDirectory]. */
    val mapSessionProvider: HostMapSessionProvider? = null,
    /** The device's performance facts; null where the host does not measure them. */
    val devicePerformance: DevicePerformanceFacts? = null,
    /** Place label fonts; null when the host has none (no place labels then). */
    val placeLabelFonts: PlaceLabelFontAssets? = null,
    /** Required when the route has photo or video annotations. */
    val annotationAssets: SceneAnnotationAssets? = null,
    /** Required when the route selects element annotations. */
    val elementReferences: ElementReferenceResolver? = null,
    /** Required when flags or the country highlight are enabled. */
    val countryData: SessionCountryData? = null,
    /** The style document for the config's style URL; null lets Rentile fetch it. */
    val styleDocument: ByteArray? = null,
)
