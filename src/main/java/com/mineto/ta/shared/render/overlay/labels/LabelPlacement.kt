package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.math.Camera

/**
 * Label placement: project each place-symbol anchor, measure its rendered box,
 * and keep labels in sticky/layer/rank order unless their collision box
 * intersects an already placed label.
 *
 * [projectMany] projects a batch in a single call; [project] is the scalar
 * fallback. Pass one or both — the batch form wins when present. [measure]
 * returns the text's width and height.
 */
internal fun placeLabels(
    features: List<PlaceFeature>,
    labelLayers: List<LabelLayerSpec>,
    camera: Camera,
    project: LabelProjector?,
    measure: LabelMeasurer,
    sticky: Set<LabelFeatureKey> = emptySet(), // keys sorted ahead of the rest (labels stick)
    projectMany: LabelBatchProjector? = null,
    measureBounds: LabelMeasureBounds? = null,
    index: LabelStyleIndex? = null,
): List<PlacedLabel> {
    // At least one projector is required; the scalar path below dereferences project only when
    // projectMany is null.
    require(project != null || projectMany != null) {
        "placeLabels needs project, projectMany, or both"
    }
    // A supplied index is reused only when it matches these features and layers; otherwise one is
    // rebuilt for this call.
    val labelIndex = index?.takeIf { it.matches(features, labelLayers) }
        ?: LabelStyleIndex(features, labelLayers)
    val groups = labelIndex.activeGroups(camera.zoom)
    if (groups.isEmpty()) return emptyList()
    val indexedProject = projectMany as? IndexedLabelBatchProjector

    // Gather every anchor across the active zoom/source groups.
    val eligibleFeatures = indexedProject?.eligibleFeatures
    // The mask is indexed by feature position, which group.order yields, so it must cover every
    // feature.
    require(eligibleFeatures == null || eligibleFeatures.size == features.size) {
        "eligible feature mask has ${eligibleFeatures?.size} entries for ${features.size} features"
    }
    // Rows are positions within a group; group.order maps a row to its feature index.
    val candidateRows = groups.map { group ->
        if (eligibleFeatures == null) {
            IntArray(group.order.size) { it }
        } else {
            group.order.indices
                .filter { eligibleFeatures[group.order[it]] }
                .toIntArray()
        }
    }
    val totalCandidates = candidateRows.sumOf { it.size }
    if (totalCandidates == 0) return emptyList()
    // Anchors are flattened in group-then-row order. The candidate loop below walks the same
    // order, so slot i here is projection i there.
    val lngs = DoubleArray(totalCandidates)
    val lats = DoubleArray(totalCandidates)
    val indexedFeatures = if (indexedProject != null) IntArray(totalCandidates) else null
    var anchorCursor = 0
    for ((groupIndex, group) in groups.withIndex()) {
        for (groupRow in candidateRows[groupIndex]) {
            lngs[anchorCursor] = group.lngs[groupRow]
            lats[anchorCursor] = group.lats[groupRow]
            indexedFeatures?.set(anchorCursor, group.order[groupRow])
            anchorCursor += 1
        }
    }
    // Indexed is checked before bounded, so a projector implementing both takes the indexed path.
    val pts = when {
        projectMany is IndexedLabelBatchProjector -> projectMany.projectFeatures(
            checkNotNull(indexedFeatures),
            lngs,
            lats,
        )
        projectMany is BoundedLabelBatchProjector -> projectMany.project(
            lngs,
            lats,
            labelProjectionBounds(groups, camera, measureBounds),
        )
        projectMany != null -> projectMany.project(lngs, lats)
        else -> {
            // Scalar fallback: one project call per anchor, for callers that
            // can't supply a batch projector.
            val xs = DoubleArray(lngs.size)
            val ys = DoubleArray(lngs.size)
            // A null projection leaves the slot invalid with zero coordinates.
            val ok = BooleanArray(lngs.size) { i ->
                val p = checkNotNull(project).project(lngs[i], lats[i]) ?: return@BooleanArray false
                xs[i] = p.first
                ys[i] = p.second
                true
            }
            ProjectedLabelBatch(xs, ys, ok)
        }
    }
    require(pts.xs.size == lngs.size) {
        "projectMany returned ${pts.xs.size} results for ${lngs.size} anchors"
    }

    // Per-call candidates reuse style-owned metadata. Sticky only affects order;
    // all candidates compete geometrically and later entries yield.
    val candidates = ArrayList<Candidate>()
    var outputCursor = 0
    for ((groupIndex, group) in groups.withIndex()) {
        val style = group.spec
        // When size depends only on zoom, every row shares one size, so font metrics are measured
        // once per group.
        val zoomOnlySize = if (group.sizeIsZoomOnly) {
            scaledMapLabelTextSize(style.textSize, camera.zoom)
        } else {
            null
        }
        val metrics = zoomOnlySize?.let { size ->
            measureBounds?.measure(size, style.textFont)
        }
        for (groupRow in candidateRows[groupIndex]) {
            // The cursor advances before any continue, so skipped rows keep later rows aligned
            // with pts.
            val anchorCursor = outputCursor
            outputCursor += 1
            if (!pts.valid[anchorCursor]) continue
            val px = pts.xs[anchorCursor]
            val py = pts.ys[anchorCursor]
            // Off-frame pre-cull from the group's shared metrics, before the
            // per-label measure call; a label whose collision volume lies wholly
            // off-screen can't displace anything visible.
            if (zoomOnlySize != null && metrics != null) {
                val textHeight = metrics.first
                val maxGlyphWidth = metrics.second
                // Matches the 0.7 × size collision inflation below, so the pre-cull rejects
                // nothing the full check would keep.
                val cullPad = LABEL_COLLISION_PAD_EM * zoomOnlySize
                // Vertical cull from the anchor-offset formula; horizontal from
                // the widest possible text split by the anchor's fractions.
                val boxTop = py + style.offset.second * zoomOnlySize -
                    anchorDy(textHeight, style.anchor)
                // viewport.second serves as the height bound here and viewport.first as the width
                // bound below.
                if (boxTop + textHeight + cullPad <= 0.0 ||
                    boxTop - cullPad >= camera.viewport.second
                ) continue
                // Without a glyph-width estimate only the vertical cull applies. With 8 px per
                // glyph and 10 characters, the box spans 80 px.
                if (maxGlyphWidth > 0.0) {
                    val width = maxGlyphWidth * group.textLengths[groupRow]
                    val centerX = px + style.offset.first * zoomOnlySize
                    val anchorDirection = anchorDxFractions(style.anchor)
                    if (centerX + width * anchorDirection.first + cullPad <= 0.0 ||
                        centerX - width * anchorDirection.second - cullPad >= camera.viewport.first
                    ) continue
                }
            }
            val sizeSp = zoomOnlySize ?: scaledMapLabelTextSize(
                style.textSize,
                camera.zoom,
                group.props[groupRow],
            )
            val m = measure.measure(group.texts[groupRow], sizeSp, style.textFont)
            val textWidth = m.first
            val textHeight = m.second
            // Screen rect the box occupies (for overlap), pad = the keep-apart gap.
            val collisionBox = anchorBox(
                px,
                py,
                textWidth,
                textHeight,
                style.anchor,
                style.offset,
                sizeSp,
            ).inflate(LABEL_COLLISION_PAD_EM * sizeSp)
            if (completelyOutside(collisionBox, camera.viewport)) continue
            candidates.add(
                Candidate(
                    stickyRank = if (group.keys[groupRow] in sticky) 0 else 1,
                    layerIndex = group.layerIndex,
                    rank = group.ranks[groupRow],
                    size = sizeSp,
                    collisionBox = collisionBox,
                    featureOrder = group.order[groupRow],
                    group = group,
                    row = groupRow,
                    x = px,
                    y = py,
                ),
            )
        }
    }
    // Sticky labels first, then layer, then lower rank, then larger text. Feature order breaks
    // remaining ties so the result is deterministic.
    candidates.sortWith(
        compareBy<Candidate> { it.stickyRank }
            .thenBy { it.layerIndex }
            .thenBy { it.rank }
            .thenByDescending { it.size }
            .thenBy { it.featureOrder },
    )

    val placedBoxes = ArrayList<LabelBox>()
    val result = ArrayList<PlacedLabel>()
    for (cand in candidates) {
        // Greedy pass: earlier candidates win any overlap, so the sort order decides who yields.
        if (placedBoxes.any { intersects(cand.collisionBox, it) }) continue
        val spec = cand.group.spec
        result.add(
            PlacedLabel(
                text = cand.group.texts[cand.row],
                x = cand.x,
                y = cand.y,
                size = cand.size,
                font = spec.textFont.toList(),
                color = spec.textColor,
                haloColor = spec.haloColor,
                haloWidth = spec.haloWidth.toDouble(),
                anchor = spec.anchor,
                offset = spec.offset,
                key = cand.group.keys[cand.row],
                rasterKey = cand.group.rasterKeys[cand.row],
                layerId = spec.id,
            ),
        )
        // Only accepted boxes block later candidates; rejected ones never do.
        placedBoxes.add(cand.collisionBox)
    }
    return result
}
