package com.selrivex.rentile

/** Linear RGB light reaching flat ground, from the style's lights. */
data class GroundRadianceDescriptor(val red: Double, val green: Double, val blue: Double)
