package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.constants.DEFAULT_VEHICLE_MODEL_ID
import com.mineto.ta.shared.constants.DEFAULT_VEHICLE_TEXTURE_ID
import com.obtarix.routemap.ModelType

/**
 * Hardcoded default vehicle entry ("Family Car").
 */
internal fun defaultCatalogueVehicle(): CatalogueModel = CatalogueModel(
    id = DEFAULT_VEHICLE_MODEL_ID,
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
            id = DEFAULT_VEHICLE_MODEL_ID,
            index = 0,
            url = "https://dashboard.example/media/ta/models/glb/family_car_0.glb",
        ),
    ),
    textures = listOf(
        CatalogueTexture(
            id = DEFAULT_VEHICLE_TEXTURE_ID,
            textureUrl = "https://dashboard2.example/media/ta/textures/Family_Car_Red_Tex.jpg",
            thumbnailUrl = "https://dashboard.example/media/ta/markers/Vantruck.png",
        ),
    ),
)
