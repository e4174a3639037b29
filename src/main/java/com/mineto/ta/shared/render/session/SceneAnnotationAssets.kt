/*
 * Bundles the three asset and video services that scene annotations need, so they can be passed
 * around as one value.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.annotations.photo.AnnotationBundledAssets
import com.mineto.ta.shared.render.annotations.photo.VideoFrameProviderFactory
import com.mineto.ta.shared.render.annotations.photo.VideoMediaResolver

class SceneAnnotationAssets(
    val bundledAssets: AnnotationBundledAssets,
    val videoMediaResolver: VideoMediaResolver,
    val videoFrameProviderFactory: VideoFrameProviderFactory,
)
