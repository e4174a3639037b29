package com.mineto.tada.host

/**
 * A failure with a machine code, a retry flag, a message, an optional detail and the exit code
 * to use.
 */
internal class Failure(
  val code: String,
  val retryable: Boolean,
  val message: String,
  /** Optional extra detail. */
  val detail: String?,
  val exitCode: Int,
)
