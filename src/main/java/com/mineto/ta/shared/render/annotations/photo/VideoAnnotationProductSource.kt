package com.mineto.ta.shared.render.annotations.photo

/** Composes the annotation raster for a video product requirement and a decoded frame. */
interface VideoAnnotationProductSource {
    /**
     * Each call yields a raster for the given requirement and decoded frame.
     */
    fun compose(requirement: VideoAnnotationProductRequirement, frame: DecodedFrame): AnnotationRaster
}
