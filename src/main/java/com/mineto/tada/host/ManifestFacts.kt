package com.mineto.tada.host

/** Schema version and asset map read from a manifest. */
private class ManifestFacts(val schemaVersion: Int, val assets: Map<String, String>)
