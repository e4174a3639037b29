package com.mineto.tada.host

/** Input that parses but breaks the contract (a `--sources` file or a config for prepare). */
class InvalidConfigException(message: String, cause: Throwable? = null) : Exception(message, cause)
