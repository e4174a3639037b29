package com.mineto.tada.host

/**
 * A bad command-line invocation, such as a `--sources` path that is not a file; the message says
 * what was wrong.
 */
internal class UsageException(message: String) : Exception(message)
