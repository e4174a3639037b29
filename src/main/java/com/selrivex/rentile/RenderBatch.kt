package com.selrivex.rentile

/** Tiles rendered from one prepared batch, in the order they were asked for. */
data class RenderBatch(val tiles: List<RenderedTile>)
