package com.selrivex.rentile

/** How resources may be acquired: NORMAL reads the raw store and falls back to the transport. */
enum class ResourceAccessMode {
    NORMAL,
}
