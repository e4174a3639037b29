package com.mineto.ta.shared.catalogue

import com.obtarix.routemap.ModelType

/**
 * Hardcoded default vehicle entry ("Family Car").
 */
internal fun defaultCatalogueVehicle(): CatalogueModel = CatalogueModel(
    id = 104,
    name = "Family Car",
    role = CatalogueRole.VEHICLE,
    type = ModelType.MODEL_TYPE_LAND,
    premium = false,
    freeForDays = null,
    createdAtEpochMillis = 0,
    country = null,
    category = null,
    markerId = null,
    markerName = null,
    markerImageUrl = "https://dashboard.example/media/ta/markers/Vantruck.png",
    glbs = listOf(
        CatalogueGlb(
            id = 104,
            index = 0,
            url = "https://dashboard.example/media/ta/models/glb/family_car_0.glb",
        ),
    ),
    textures = listOf(
        CatalogueTexture(
            id = 109,
            textureUrl = "https://dashboard2.example/media/ta/textures/Family_Car_Red_Tex.jpg",
            thumbnailUrl = "https://dashboard.example/media/ta/markers/Vantruck.png",
        ),
    ),
)
