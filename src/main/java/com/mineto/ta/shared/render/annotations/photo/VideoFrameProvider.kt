/*
 * Supplies non-null frames for samples, and framesAt by default maps frameAt over the samples in
 * order.
 */
package com.mineto.ta.shared.render.annotations.photo

interface VideoFrameProvider {
    val frameLayout: VideoFrameLayout
    val posterLayout: VideoFrameLayout

    fun frameAt(sample: VideoFrameSample): DecodedFrame

    fun framesAt(samples: List<VideoFrameSample>): List<DecodedFrame> = samples.map(::frameAt)

    fun close()
}
