/*
 * Creates a session's rentile resource from its scene spec.
 */
package com.mineto.ta.shared.render.session

internal interface SessionRentileResourceFactory {
    fun create(sceneSpec: SceneSpec): SessionRentileResource
}
