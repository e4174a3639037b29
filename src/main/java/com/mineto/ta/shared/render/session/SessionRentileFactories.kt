package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.rentile.PersistentMapTilerSessionProvider
import com.mineto.ta.shared.render.rentile.ProcessRentile
import com.mineto.ta.shared.render.rentile.RentileOutputStore
import com.mineto.ta.shared.render.rentile.RentileProcess
import com.mineto.ta.shared.render.rentile.asMapSessionProvider
import com.selrivex.rentile.Rentile
import com.selrivex.rentile.RentileConfiguration
import com.selrivex.rentile.ResourceTransport

/**
 * The host's transport for one session's map resources; the app hands one in, ta-render none.
 */
internal fun interface SessionFetchResourceFactory {
    fun create(sceneSpec: SceneSpec): ResourceTransport
}

/**
 * A Rentile owned by the session over the host's transport, its raw resources kept in memory and
 * its rendered tiles in the scene's cache; closing the session closes it.
 */
internal fun SessionFetchResourceFactory.asRentileFactory(): SessionRentileResourceFactory =
    object : SessionRentileResourceFactory {
        override fun create(sceneSpec: SceneSpec): SessionRentileResource {
            val environment = sceneSpec.assets
            val rasterizer = Rentile.create(
                RentileConfiguration(
                    transport = this@asRentileFactory.create(sceneSpec),
                    rawStore = InMemoryRentileRawStore(),
                ),
            )
            return SessionRentileResource(
                process = ProcessRentile(
                    rasterizer = rasterizer,
                    outputStore = RentileOutputStore(environment.pathOps, environment.cacheDirectory),
                    httpClient = null,
                ),
                close = rasterizer::close,
            )
        }
    }

/**
 * The process-wide Rentile over the scene's cache directory, with the host's map session or else
 * the one kept in the persistent directory; sessions share it, so closing one leaves it open.
 */
internal fun createDefaultSessionRentileResourceFactory(): SessionRentileResourceFactory =
    object : SessionRentileResourceFactory {
        override fun create(sceneSpec: SceneSpec): SessionRentileResource {
            val environment = sceneSpec.assets
            return SessionRentileResource(
                RentileProcess.get(
                    fileSystem = environment.pathOps,
                    cacheDirectory = environment.cacheDirectory,
                    sessionProvider = (
                        environment.mapSessionProvider
                            ?: PersistentMapTilerSessionProvider(environment.pathOps, environment.persistentDirectory)
                        ).asMapSessionProvider(),
                ),
            )
        }
    }
