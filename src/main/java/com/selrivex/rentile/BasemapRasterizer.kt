/*
 * Contract for turning a style into raster tiles: prepare the style under a compatibility policy,
 * prepare a batch of tiles from it, then render that batch or render straight from the prepared
 * style. Side operations read label, terrain and ground-radiance descriptors and fetch validated
 * vector or elevation tiles for a prepared style. Close is synchronous, while awaitClosed
 * suspends.
 */
package com.selrivex.rentile

interface BasemapRasterizer : AutoCloseable {
    suspend fun prepare(
        style: StyleInput,
        policy: CompatibilityPolicy = CompatibilityPolicy.Default,
    ): PreparedStyle

    fun outputRequestKey(
        style: PreparedStyle,
        tile: TileId,
        options: RenderOptions = RenderOptions(),
    ): String

    /**
     * The defaults use normal resource access and no tile substitution, and retryExact is meant
     * for batches prepared with substitution on.
     */
    suspend fun prepareBatch(
        style: PreparedStyle,
        tiles: List<TileId>,
        options: RenderOptions = RenderOptions(),
        resourceAccess: ResourceAccessMode = ResourceAccessMode.NORMAL,
        substitutionPolicy: TileSubstitutionPolicy = TileSubstitutionPolicy.Disabled,
    ): PreparedBatch

    /**
     * Requests exact source resources for a batch prepared with tile substitution.
     */
    suspend fun retryExact(batch: PreparedBatch): ExactRecoveryResult?

    fun labelLayerDescriptors(style: PreparedStyle): List<LabelLayerDescriptor>

    suspend fun acquireLabelTiles(
        style: PreparedStyle,
        tiles: List<TileId>,
        resourceAccess: ResourceAccessMode = ResourceAccessMode.NORMAL,
    ): List<ValidatedMvtTile>

    fun terrainSourceDescriptor(style: PreparedStyle): TerrainSourceDescriptor?

    fun groundRadianceDescriptor(style: PreparedStyle): GroundRadianceDescriptor?

    suspend fun acquireTerrainTiles(
        style: PreparedStyle,
        tiles: List<TileId>,
        resourceAccess: ResourceAccessMode = ResourceAccessMode.NORMAL,
    ): List<ValidatedDemTile>

    /**
     * Renders all of the batch's tiles unless a subset is passed.
     */
    suspend fun render(batch: PreparedBatch, tiles: List<TileId> = batch.tiles): RenderBatch

    suspend fun render(
        style: PreparedStyle,
        tiles: List<TileId>,
        options: RenderOptions = RenderOptions(),
        resourceAccess: ResourceAccessMode = ResourceAccessMode.NORMAL,
        substitutionPolicy: TileSubstitutionPolicy = TileSubstitutionPolicy.Disabled,
    ): RenderBatch

    override fun close()

    suspend fun awaitClosed()
}
