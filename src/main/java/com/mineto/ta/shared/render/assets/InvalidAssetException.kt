/*
 * A public exception with a message and an optional cause that defaults to null.
 */
package com.mineto.ta.shared.render.assets

class InvalidAssetException(
    message: String,
    cause: Throwable? = null,
) : Exception(message, cause)
