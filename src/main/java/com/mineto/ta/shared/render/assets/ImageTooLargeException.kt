/*
 * An exception carrying only a message, visible only within its module.
 */
package com.mineto.ta.shared.render.assets

internal class ImageTooLargeException(message: String) : Exception(message)
