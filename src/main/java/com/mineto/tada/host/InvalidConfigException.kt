package com.mineto.tada.host

/**
 * Input that breaks the contract (a `--sources` file, a config for prepare); it classifies as
 * invalid input like any other [IllegalArgumentException].
 */
class InvalidConfigException(message: String, cause: Throwable? = null) : IllegalArgumentException(message, cause)
