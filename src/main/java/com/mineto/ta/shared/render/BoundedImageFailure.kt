/*
 * Two categories of bounded image decode failure: invalid or too large.
 */
package com.mineto.ta.shared.render

internal enum class BoundedImageFailure {
    INVALID,
    TOO_LARGE,
}
