/*
 * Lists exactly three animation names as a closed set: ENTRY, EXIT, RUNNING.
 */
package com.mineto.ta.shared.plan

enum class AnimationName {
    ENTRY,
    EXIT,
    RUNNING,
}
