/*
 * Maps a state's model list back to the index of the route point it came from, comparing it with
 * each route point's models as resolved by effectiveModels. A match by reference wins over a match
 * by equality. A list that matches neither way throws a FramePlanCodecException.
 */
package com.mineto.tada.host

import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.ipc.ExportConfig

/**
 * This export's route-point model lists, resolved to their effective form.
 */
internal class RoutePointModels(config: ExportConfig) {
    private val resolved: List<List<ThreeDModel>> =
        config.route_points.map { effectiveModels(it) }

    /**
     * Two route points whose resolved lists are equal can only be told apart by instance, so the
     * identity pass runs before equality, which returns the earliest equal list.
     */
    fun indexOf(models: List<ThreeDModel>, stateIndex: Int): Int {
        // Identity first.
        val byInstance = resolved.indexOfFirst { it.sameInstances(models) }
        if (byInstance >= 0) return byInstance

        // Then content equality.
        val byEquality = resolved.indexOfFirst { it == models }
        if (byEquality >= 0) return byEquality

        // No route point resolves to these models.
        throw FramePlanCodecException(
            "state $stateIndex carries ${models.size} model(s) that no route " +
                "point in the config resolves to: ${models.describe()}. The " +
                "frame plan and the config must come from the same export",
        )
    }

    /**
     * Compares element by element by reference; lists of different sizes never match.
     */
    private fun List<ThreeDModel>.sameInstances(other: List<ThreeDModel>): Boolean =
        size == other.size && indices.all { this[it] === other[it] }

    private fun List<ThreeDModel>.describe(): String =
        joinToString { "(id=${it.id}, type=${it.type.value}, texture_id=${it.texture_id})" }
}
