/*
 * Performs a one-shot teardown of a vehicle pool. First it consumes logical ownership. Next it
 * releases every pooled resource's models. Last it releases the avatar. These steps go to
 * runBestEffortCleanup, and any error it returns is rethrown.
 */
package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.render.runBestEffortCleanup

internal class VehicleReleaseLedger<K : Any, R : Any, M>(
    private val pool: VehicleResourcePool<K, R>,
    private val models: (R) -> List<M>,
    private val releaseModel: (M) -> Unit,
    private val releaseAvatar: () -> Unit,
    private val consumeLogicalOwnership: () -> Unit,
) {
    var released = false
        private set

    fun release() {
        if (released) return
        // Set before cleanup starts, so a later call returns early even if this one throws.
        released = true
        runBestEffortCleanup(
            listOf(
                consumeLogicalOwnership,
                {
                    // For each resource, its models are released together, and any returned error
                    // is thrown back into releaseEach.
                    pool.releaseEach { resource ->
                        runBestEffortCleanup(
                            models(resource).map { model -> { releaseModel(model) } },
                        )?.let { throw it }
                    }
                },
                releaseAvatar,
            ),
        )?.let { throw it }
    }
}
