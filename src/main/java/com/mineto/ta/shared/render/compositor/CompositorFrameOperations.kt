/*
 * Per-frame operations for a compositor driver: two Boolean prepare steps, suspending hook and
 * pass draws, vehicle placement and effect advancement.
 */
package com.mineto.ta.shared.render.compositor

internal interface CompositorFrameOperations {
    val cameraPresent: Boolean
    val effectPresent: Boolean

    fun prepareShadow(): Boolean

    fun prepareCoreOverlay(): Boolean

    suspend fun drawHooks(
        point: HookPoint,
        dispatcher: PassDispatcher
    )

    suspend fun draw(pass: CompositorPass)

    suspend fun prepareVehiclePlacements()

    suspend fun advanceEffect()
}
