package com.mineto.tada.host

/** A bundle read failure carrying a message that is safe to surface. */
internal class BundleReadException(val safeMessage: String, cause: Throwable? = null) :
  Exception(safeMessage, cause)
