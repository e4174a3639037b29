package com.mineto.tada.host

/**
 * A frame plan could not be decoded; carries a message that is safe to surface.
 */
internal class FramePlanCodecException(val safeMessage: String, cause: Throwable? = null) :
  Exception(safeMessage, cause) {
  /** The stable machine error code this fault maps to. */
  val errorCode: String
    get() = "invalid_input_bundle"

  /** Never retryable as-is. */
  val retryable: Boolean
    get() = false
}
