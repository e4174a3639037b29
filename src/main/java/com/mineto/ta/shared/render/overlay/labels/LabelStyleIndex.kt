package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.assets.evalFilter
import com.mineto.ta.shared.render.assets.evalTextField
import com.mineto.ta.shared.render.assets.isZoomOnly

/** Precomputed label groups for one feature list and one set of label layers.
 *
 *  **Filter-signature bucketing**: features are indexed by their *filter signature* (the indices of
 *  the label layers whose source layer and `evalFilter` accept them); empty signatures drop. For each
 *  layer of a signature, a [LabelGroup] holds the features whose text field is non-empty. The per-frame
 *  pass ([activeGroups]) takes, per signature, only the group of its first in-window layer. */
internal class LabelStyleIndex(private val features: List<PlaceFeature>, labelLayers: List<LabelLayerSpec>) {
    /**
     * Captured so that matches can tell when the same list instance has since changed size.
     */
    private val featureCount: Int = features.size
    /**
     * A copy, so later changes to the caller's list do not alter the layers used here or in
     * matches.
     */
    private val layers: List<LabelLayerSpec> = labelLayers.toList()
    private val buckets: List<Pair<List<Int>, Map<Int, LabelGroup>>>

    init {
        // Feature indices are collected in source order, so each group keeps that order.
        val sigBuckets = LinkedHashMap<List<Int>, MutableList<Int>>()
        features.forEachIndexed { fi, f ->
            val sig = layers.indices.filter { i ->
                layers[i].sourceLayer == f.sourceLayer && evalFilter(layers[i].filter, f.props)
            }
            // The signature holds layer indices in ascending order and is compared by value, so
            // features that match the same layers share one bucket.
            if (sig.isNotEmpty()) sigBuckets.getOrPut(sig) { mutableListOf() }.add(fi)
        }
        buckets = sigBuckets.map { (sig, fis) ->
            val groupsByLayer = LinkedHashMap<Int, LabelGroup>()
            for (li in sig) {
                val spec = layers[li]
                val idxs = ArrayList<Int>()
                val texts = ArrayList<String>()
                for (fi in fis) {
                    val t = evalTextField(spec.textField, features[fi].props)
                    if (t.isNotEmpty()) {
                        idxs.add(fi); texts.add(t)
                    }
                }
                // A layer with no non-empty text for any feature in the bucket gets no group.
                if (idxs.isEmpty()) continue
                groupsByLayer[li] = LabelGroup(
                    layerIndex = li,
                    spec = spec,
                    order = idxs.toIntArray(),
                    lngs = DoubleArray(idxs.size) { features[idxs[it]].lng },
                    lats = DoubleArray(idxs.size) { features[idxs[it]].lat },
                    texts = texts,
                    textLengths = DoubleArray(texts.size) { texts[it].length.toDouble() },
                    keys = idxs.indices.map { r ->
                        labelFeatureKey(texts[r], features[idxs[r]])
                    },
                    rasterKeys = idxs.indices.map { r ->
                        val source = features[idxs[r]]
                        LabelRasterFeatureKey(
                            texts[r],
                            source.lng,
                            source.lat,
                            source.sourceLayer,
                        )
                    },
                    ranks = DoubleArray(idxs.size) { numericLabelRank(features[idxs[it]].props["rank"]) },
                    props = idxs.map { features[it].props },
                    sizeIsZoomOnly = isZoomOnly(spec.textSize),
                )
            }
            sig to groupsByLayer
        }
    }

    /** True when [features] is the same list instance this index was built from (with unchanged size)
     *  and [labelLayers] equal the captured layers. */
    fun matches(features: List<PlaceFeature>, labelLayers: List<LabelLayerSpec>): Boolean =
        features === this.features && features.size == featureCount && labelLayers == layers

    /** Zoom-windowed frame scan: per signature bucket, the group of its first in-window layer, if any. */
    internal fun activeGroups(zoom: Double): List<LabelGroup> = buildList {
        for ((sig, groupsByLayer) in buckets) for (li in sig) {
            if (!zoomWindowContains(layers[li], zoom)) continue
            // The first in-window layer decides the bucket. If it has no group, nothing is added
            // and later layers in the signature are not tried.
            groupsByLayer[li]?.let { add(it) }
            break
        }
    }
}
