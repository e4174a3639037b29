package com.mineto.ta.shared.catalogue

import com.obtarix.routemap.ModelType

/**
 * Hardcoded default vehicle entry ("Family Car").
 */
internal fun defaultCatalogueVehicle(): CatalogueModel = CatalogueModel(
    glbId = 104,
    name = "Family Car",
    role = CatalogueRole.VEHICLE,
    modelType = ModelType.MODEL_TYPE_LAND,
    onlyOneInRoute = false,
    onlyOneInFrame = null,
    heightOffset = 0,
    iconUrl = null,
    originalIconUrl = null,
    minioIconUrl = null,
    remoteFileUrl = null,
    baseIconUrl = "https://dashboard.example/media/ta/markers/Vantruck.png",
    files = listOf(
        CatalogueGlb(
            id = 104,
            index = 0,
            file = "https://dashboard.example/media/ta/models/glb/family_car_0.glb",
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
