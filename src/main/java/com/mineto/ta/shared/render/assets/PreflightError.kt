/*
 * Exception for preflight failures, carrying a message and an optional underlying cause.
 */
package com.mineto.ta.shared.render.assets

class PreflightError(message: String, cause: Throwable? = null) : Exception(message, cause)
