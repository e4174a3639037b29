/*
 * Names which drag gesture, if any, a preview control responds to.
 */
package com.mineto.ta.shared.preview.ui

enum class PreviewControlDrag { NONE, MODEL_SIZE, DURATION }
