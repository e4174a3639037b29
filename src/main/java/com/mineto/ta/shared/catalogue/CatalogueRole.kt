package com.mineto.ta.shared.catalogue

/** Where a model can be used: as a [VEHICLE], an [ELEMENT] or an [EFFECT]. */
enum class CatalogueRole { VEHICLE, ELEMENT, EFFECT }
