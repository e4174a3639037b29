package com.mineto.tada.host

import java.io.IOException

/**
 * An asset reference that has no entry in the render bundle; the message names the reference.
 */
internal class AssetNotInBundleException(val reference: String) :
  IOException(
    "no render-bundle entry for asset reference '$reference'; " +
      "the bundle is incomplete for this config (every model, texture, effect and avatar URL " +
      "must be preflighted into it)",
  )
