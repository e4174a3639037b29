/*
 * The cover editor sheet, plus the offscreen drawing it shares with the refresh effect. The sheet
 * keeps a draft CoverImage in state, and the pager, style tiles, theme tiles, checkboxes and text
 * field all write to that draft. The map snapshot is rendered by the platform for a key made of
 * everything that changes the map, and country codes are resolved once per route. Done is enabled
 * only when the snapshot, the countries and the grid images all match the current draft. Done and
 * Download each draw the cover off screen into their own GraphicsLayer through
 * PreviewCoverExportArt. They then hand that layer and the shared state to confirmCoverImage or
 * downloadCoverImage, which share the busy flag and the message line.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.cancel_white
import com.mineto.ta.shared.constants.ExportPixelSize
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.generated.resources.cover_image
import com.mineto.ta.shared.generated.resources.preview_add_text
import com.mineto.ta.shared.generated.resources.preview_cancel
import com.mineto.ta.shared.generated.resources.preview_cover_download
import com.mineto.ta.shared.generated.resources.preview_cover_failed
import com.mineto.ta.shared.generated.resources.preview_cover_saved
import com.mineto.ta.shared.generated.resources.preview_done
import com.mineto.ta.shared.generated.resources.preview_use_cover_intro
import com.mineto.ta.shared.generated.resources.white_tick
import com.mineto.ta.shared.preview.cover.TerraInkTheme
import com.mineto.ta.shared.preview.cover.CoverGridImageReadiness
import com.mineto.ta.shared.preview.cover.availableCoverStyles
import com.mineto.ta.shared.preview.cover.canConfirmCover
import com.mineto.ta.shared.preview.cover.canDownloadCover
import com.mineto.ta.shared.preview.cover.coverGridImageReadiness
import com.mineto.ta.shared.preview.cover.coverDownloadPixelSize
import com.mineto.ta.shared.preview.cover.coverImageForEditor
import com.mineto.ta.shared.preview.cover.idForProto
import com.mineto.ta.shared.preview.cover.isCurrentCoverAssetReady
import com.mineto.ta.shared.preview.cover.previewCoverCountrySamplePoints
import com.mineto.ta.shared.preview.cover.previewCoverStats
import com.mineto.ta.shared.preview.cover.requiresMapSnapshot
import com.mineto.ta.shared.preview.cover.supportsAddText
import com.mineto.ta.shared.preview.cover.terraInkTheme
import com.mineto.ta.shared.preview.cover.PreviewCoverStats
import com.mineto.ta.shared.preview.ports.PreviewCoverPlatform
import com.mineto.ta.shared.preview.ports.PreviewCoverSnapshotRequest
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewState
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.Distance
import com.obtarix.routemap.RoutePoint
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Cover editor: a pager of the offered cover styles drawn over a map snapshot from the platform,
 * the style tiles, Terra Ink themes, and the actions: confirm (intro PNG and the cover into the
 * animation) and download (PNG to the gallery at the export size).
 */
@Composable
fun PreviewCoverSheet(state: PreviewState, dispatch: (PreviewAction) -> Unit, platform: PreviewCoverPlatform) {
    // The offered styles depend only on whether the creator challenge is available.
    val styles = remember(state.creatorChallengeAvailable) { availableCoverStyles(state.creatorChallengeAvailable) }
    // Remembered without keys, the draft is built once when the sheet enters composition; later
    // state changes do not reset the user's edits.
    val draft = remember { mutableStateOf(coverImageForEditor(state.animationState, state.creatorChallengeAvailable, state.route)) }
    val unit = state.animationState.distance?.unit ?: Distance.Unit.KM
    // Starts from the distinct codes already stored on the route points, until the platform's
    // resolution replaces them.
    var countryCodes by remember { mutableStateOf(state.route.mapNotNull { it.country_code }.distinct()) }
    // The route whose countries were resolved, and whether that succeeded.
    var countryResolution by remember { mutableStateOf<Pair<List<RoutePoint>, Boolean>?>(null) }
    // Reruns for each new route. A failed or empty resolution keeps the earlier codes; a failure
    // is also recorded for this route.
    LaunchedEffect(state.route) {
        val resolved = runPreviewUiAction { platform.resolveCountryCodes(previewCoverCountrySamplePoints(state.route)) }
        resolved.getOrNull()?.takeIf { it.isNotEmpty() }?.let { countryCodes = it }
        // Pairing the result with its route lets isCurrentCoverAssetReady reject a result that
        // belongs to an older route.
        countryResolution = state.route to resolved.isSuccess
    }
    val stats = remember(state.route, unit, countryCodes) { previewCoverStats(state.route, unit, countryCodes) }
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val captureLayer = rememberGraphicsLayer()
    val downloadLayer = rememberGraphicsLayer()
    val downloadCapture = remember { mutableStateOf<CoverDownloadCapture?>(null) }
    val downloadSnapshot = remember { mutableStateOf<ByteArray?>(null) }
    val downloadDecode = remember { mutableStateOf<CoverDecodeResult?>(null) }
    // Keyed by download id and uri, so grid images loaded for one download never count for
    // another.
    val downloadReadiness = remember { mutableStateMapOf<Pair<Int, String>, Boolean>() }
    // Counter from which downloads take their ids.
    val nextDownloadId = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    val failed = stringResource(Res.string.preview_cover_failed)
    val saved = stringResource(Res.string.preview_cover_saved)

    // The editor's snapshot follows everything that changes the map under the cover.
    val pixels = coverDownloadPixelSize(state.animationState.aspect_ratio)
    // The editor asks for half the export pixels; an export of 1080×1920, for example, renders a
    // 540×960 snapshot. Any field that differs produces a new key and a new render.
    val editorKey = CoverEditorSnapshotKey(
        draft.value.cover_style, state.mapStyle.styleUrl, state.route, state.animationState.line_style,
        state.animationState.geocode_mode, state.animationState.highlight_mode,
        state.animationState.country_highlight_config, draft.value.terra_ink_theme, pixels.width / 2, pixels.height / 2,
    )
    var editorSnapshot by remember { mutableStateOf<ImageBitmap?>(null) }
    var editorSnapshotKey by remember { mutableStateOf<CoverEditorSnapshotKey?>(null) }
    val gridDecodes = remember { mutableStateMapOf<String, Boolean>() }
    // If the render fails or returns no PNG, editorSnapshot becomes null while the key is still
    // recorded. Done then stays off for that key until a render succeeds.
    LaunchedEffect(editorKey) {
        editorSnapshot = if (!editorKey.style.requiresMapSnapshot) null else runPreviewUiAction {
            platform.renderSnapshot(
                PreviewCoverSnapshotRequest(
                    editorKey.style, editorKey.mapStyleUrl, state.route,
                    state.animationState.copy(cover_image = draft.value), editorKey.physicalWidth, editorKey.physicalHeight,
                ),
            )?.decodeToImageBitmap()
        }.getOrNull()
        // The key is stored only after rendering finishes. Between a change and its render, the
        // stored key differs from editorKey, so the snapshot counts as not ready.
        editorSnapshotKey = editorKey
    }
    val style = draft.value.cover_style
    // Every readiness input is checked against the current draft and route, not merely whether
    // some result exists.
    val canConfirm = canConfirmCover(
        style = style,
        actionBusy = busy.value,
        currentSnapshotReady = isCurrentCoverAssetReady(editorKey, editorSnapshotKey, editorSnapshot != null),
        currentCountryResolutionReady = isCurrentCoverAssetReady(state.route, countryResolution?.first, countryResolution?.second == true),
        currentGridImagesReady = coverGridImageReadiness(draft.value.grid_image_uris, gridDecodes) == CoverGridImageReadiness.READY,
    )

    // A draft style missing from styles gives indexOf −1, which is coerced to page 0.
    val pagerState = rememberPagerState(initialPage = styles.indexOf(draft.value.cover_style).coerceAtLeast(0)) { styles.size }
    // Each change of the pager's current page goes to CoverStylePageCollector with the styles and
    // the draft. Tile clicks below move the pager the other way.
    LaunchedEffect(pagerState) { snapshotFlow { pagerState.currentPage }.collect(CoverStylePageCollector(styles, draft)) }

    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(previewSheetDark)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Every page draws the draft with that page's style. All pages share the one
        // editorSnapshot rendered for the draft's own style.
        HorizontalPager(pagerState, Modifier.fillMaxWidth().height(220.dp)) { page ->
            val cover = draft.value.copy(cover_style = styles[page])
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                PreviewCoverArt(
                    cover, stats, editorSnapshot, Modifier.aspectRatio(pixels.width.toFloat() / pixels.height),
                    onGridImage = { uri, ok -> gridDecodes[uri] = ok },
                )
            }
        }
        // A tile click sets the draft's style at once, then scrolls the pager to the matching
        // page.
        val item = CoverStyleItem(styles, draft.value.cover_style, { style ->
            draft.value = draft.value.copy(cover_style = style)
            scope.launch { pagerState.scrollToPage(styles.indexOf(style)) }
        }, emptyMap())
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(styles.size) { index -> item(this, index) }
        }
        // Theme tiles appear only for the Terra Ink style. The draft stores the theme as its proto
        // id and turns it back into a theme for the selection.
        if (draft.value.cover_style == CoverStyle.COVER_STYLE_TERRA_INK) {
            val themes = TerraInkTheme.allThemes
            val theme = TerraInkItemContent(themes, draft.value.terra_ink_theme.terraInkTheme()) {
                draft.value = draft.value.copy(terra_ink_theme = it.idForProto())
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                items(themes.size) { index -> theme(this, index) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(draft.value.use_for_intro, { draft.value = draft.value.copy(use_for_intro = it) })
            Text(stringResource(Res.string.preview_use_cover_intro), color = Color.White, fontSize = 13.sp)
            // The box takes its label's white, dimmed when disabled: the default disabled colour is dark on the sheet.
            val addTextColor = Color.White.copy(alpha = if (style.supportsAddText) 1f else 0.4f)
            Checkbox(
                draft.value.add_text, { draft.value = draft.value.copy(add_text = it) }, enabled = style.supportsAddText,
                colors = CheckboxDefaults.colors(
                    uncheckedColor = addTextColor, disabledCheckedColor = addTextColor, disabledUncheckedColor = addTextColor,
                ),
            )
            Text(stringResource(Res.string.preview_add_text), color = addTextColor, fontSize = 13.sp)
        }
        // The field shows only when add_text is on and the style supports text.
        if (draft.value.add_text && style.supportsAddText) {
            OutlinedTextField(
                draft.value.text, { draft.value = draft.value.copy(text = it) }, Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = Color.White), singleLine = true,
            )
        }
        // Shows the saved or failed text that the actions put into message.
        if (message.value.isNotEmpty()) Text(message.value, color = Color.White, fontSize = 13.sp)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Cancel receives busy where the other actions receive the negation of their own
            // checks, so it is off during an action.
            PreviewSheetAction(Res.drawable.cancel_white, stringResource(Res.string.preview_cancel), busy.value) {
                dispatch(PreviewAction.CancelPanel)
            }
            // Download checks only the style, busy and the grid uris; it does not wait for the
            // editor snapshot or the country resolution.
            val canDownload = canDownloadCover(style, actionsReady = !busy.value, draft.value.grid_image_uris)
            PreviewSheetAction(Res.drawable.cover_image, stringResource(Res.string.preview_cover_download), !canDownload) {
                scope.launch {
                    // Receives every piece of shared state, so that it can set busy, publish its
                    // capture, read its decode and readiness, and write the message.
                    downloadCoverImage(
                        stats, countryCodes, downloadReadiness, busy, draft, nextDownloadId, platform, state,
                        pixels, downloadLayer, downloadDecode, downloadCapture, downloadSnapshot, saved, message, failed,
                    )
                }
            }
            // Done uses captureLayer, which the export art just below keeps recording from the
            // current draft.
            PreviewSheetAction(Res.drawable.white_tick, stringResource(Res.string.preview_done), !canConfirm) {
                scope.launch { confirmCoverImage(platform, busy, draft, captureLayer, state, dispatch, failed, message) }
            }
        }
    }

    // Confirm captures the draft drawn off screen at the export size, as download and refresh do.
    PreviewCoverExportArt(draft.value, stats, editorSnapshot, pixels, captureLayer) { uri, ok -> gridDecodes[uri] = ok }
    // The download's offscreen art exists only while a capture is set. The snapshot state is keyed
    // on the capture id, so each download starts empty.
    downloadCapture.value?.let { capture ->
        var snapshot by remember(capture.id) { mutableStateOf<ImageBitmap?>(null) }
        // Also keyed on the PNG, so decoding runs once the download has stored it; before that the
        // effect returns early.
        LaunchedEffect(capture.id, downloadSnapshot.value) {
            val png = downloadSnapshot.value ?: return@LaunchedEffect
            val decoded = runCatching { png.decodeToImageBitmap() }.getOrNull()
            snapshot = decoded
            // The result is tagged with the capture id, so a waiting download matches only its own
            // decode.
            downloadDecode.value = CoverDecodeResult(capture.id, decoded != null)
        }
        PreviewCoverExportArt(capture.cover, capture.stats, snapshot, pixels, downloadLayer) { uri, ok ->
            downloadReadiness[capture.id to uri] = ok
        }
    }
}

/**
 * A cover drawn off screen, only into [layer]: laid out at COVER_DOWNLOAD_LAYOUT_WIDTH_DP wide and
 * scaled so that it spans [pixels], so the PNG keeps the preview's proportions.
 */
@Composable
internal fun PreviewCoverExportArt(
    cover: CoverImage,
    stats: PreviewCoverStats,
    snapshot: ImageBitmap?,
    pixels: ExportPixelSize,
    layer: GraphicsLayer,
    onGridImage: (String, Boolean) -> Unit,
) {
    // Density is pixels.width / W, where W is the layout width, so W dp spans exactly pixels.width
    // px. For 1080×1920 the height is W·1920/1080 dp, which spans 1920 px.
    val layoutWidth = MagicNumbers.COVER_DOWNLOAD_LAYOUT_WIDTH_DP.scalar<Float>()
    CompositionLocalProvider(LocalDensity provides Density(pixels.width / layoutWidth)) {
        // A zero-size box with unbounded wrapping lets the art be measured at its required size
        // without taking any space in the parent.
        Box(Modifier.size(0.dp).wrapContentSize(Alignment.TopStart, unbounded = true)) {
            PreviewCoverArt(
                cover, stats, snapshot,
                Modifier.requiredSize(layoutWidth.dp, (layoutWidth * pixels.height / pixels.width).dp).recordInto(layer),
                onGridImage = onGridImage,
            )
        }
    }
}

/**
 * Content is recorded into layer but never drawn to the screen, so the layer always holds the
 * latest draw, ready for capture.
 */
private fun Modifier.recordInto(layer: GraphicsLayer): Modifier = drawWithContent {
    layer.record { this@drawWithContent.drawContent() }
}

/**
 * A cover in its plainest form: the map snapshot (or the grid images) under the cover colour's
 * band with the title, the distance and the flags of the route's countries.
 */
@Composable
internal fun PreviewCoverArt(
    cover: CoverImage,
    stats: PreviewCoverStats,
    snapshot: ImageBitmap?,
    modifier: Modifier,
    onGridImage: (String, Boolean) -> Unit = { _, _ -> },
) {
    // Only the rounded style clips its corners. The dark fill shows wherever no snapshot or image
    // covers it.
    Box(modifier.clip(RoundedCornerShape(if (cover.cover_style == CoverStyle.COVER_STYLE_ROUNDED) 24.dp else 0.dp)).background(Color(0xFF202124))) {
        // The grid style draws its images and ignores snapshot.
        if (cover.cover_style == CoverStyle.COVER_STYLE_IMAGE_GRID) {
            Column(Modifier.fillMaxSize()) {
                // Two images per row, with the rows sharing the height equally; an odd last image
                // fills its row alone.
                cover.grid_image_uris.chunked(2).forEach { row ->
                    Row(Modifier.weight(1f)) {
                        row.forEach { uri ->
                            AsyncImage(
                                model = uri, contentDescription = null, contentScale = ContentScale.Crop,
                                modifier = Modifier.weight(1f).fillMaxSize(),
                                onSuccess = { onGridImage(uri, true) },
                                onError = { onGridImage(uri, false) },
                            )
                        }
                    }
                }
            }
        } else if (snapshot != null) {
            Image(snapshot, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        // The none style shows only the picture, with no band.
        if (cover.cover_style != CoverStyle.COVER_STYLE_NONE) {
            Column(
                Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color(cover.color).copy(alpha = 0.85f)).padding(8.dp),
            ) {
                // Blank text falls back to the country names. If both are blank, the title line is
                // left out.
                val title = cover.text.ifBlank { stats.countriesText }
                if (title.isNotBlank()) Text(title, color = Color.White, fontSize = 16.sp)
                // A blank distance text falls back to the computed distance, followed by the
                // flags.
                Text("${cover.distance_text.ifBlank { stats.distanceText }}  ${stats.flagEmojis}", color = Color.White, fontSize = 12.sp)
            }
        }
    }
}
