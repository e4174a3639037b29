/*
 * Exception that carries a BoundedImageFailure category with its message and cause.
 */
package com.mineto.ta.shared.render

internal class BoundedImageDecodeException(
    val failure: BoundedImageFailure,
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
