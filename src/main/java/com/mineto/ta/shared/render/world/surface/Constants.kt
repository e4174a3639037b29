package com.mineto.ta.shared.render.world.surface

/**
 * With 6 vertices per quad and 5 floats each, a 16×16 quad grid needs 1,536 vertices, or 7,680
 * floats.
 */
internal const val TERRAIN_GRID_SEGMENTS = 16

// Light direction for terrain hillshade, as a unit vector.
val TERRAIN_SHADE_LIGHT_DIR = Triple(0.5, 0.5, -0.70710678)

// Hillshade bake resolution.
internal const val TERRAIN_SHADE_RES = 128

// Hillshade reference height difference, in meters.
internal const val TERRAIN_SHADE_REF_M = 500.0

// Ambient term of the hillshade.
internal const val TERRAIN_SHADE_AMBIENT = 0.45

// Upper cap for hillshade highlight brightness.
internal const val TERRAIN_SHADE_HIGHLIGHT_CAP = 1.15

// Surface texture cache budget, in megabytes.
internal const val PLANE_TEXTURE_CACHE_BUDGET_MB = 2048

// Size factor for a full mip chain (about 4/3) with a little slack.
internal const val SURFACE_MIP_OVERHEAD = 1.34

// Floats per surface vertex.
internal const val SURFACE_FLOATS_PER_VERTEX = 5

// 2 triangles per quad.
internal const val PLANE_VERTICES_PER_QUAD = 6

/** Number of terrain height tiles kept in cache. */
internal const val TERRAIN_HEIGHT_CACHE_TILES = 512

/** Number of DEM closure tiles kept in cache for terrain meshes. */
internal const val TERRAIN_MESH_DEM_CLOSURE_CACHE_TILES = 4096

/** Tile padding used around the visible area for label projection. */
internal const val LABEL_PROJECTION_TILE_PADDING = 1
