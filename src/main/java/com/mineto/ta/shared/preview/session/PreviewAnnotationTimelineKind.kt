/*
 * Lists the kinds of annotation timeline a preview can have: none, media or element.
 */
package com.mineto.ta.shared.preview.session

enum class PreviewAnnotationTimelineKind {
    NONE,
    MEDIA,
    ELEMENT,
}
