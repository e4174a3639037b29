package com.mineto.tada.host

/** Thrown when the assets the host renders from are not available. */
class HostAssetsUnavailableException(message: String) : Exception(message)
