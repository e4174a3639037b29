package com.selrivex.rentile

/** [stableId] is the resource URL without credentials. */
data class RawResourceKey(val resourceClass: ResourceClass, val stableId: String) {
    override fun toString(): String = "RawResourceKey(resourceClass=$resourceClass, stableId=<redacted>)"
}
