/*
 * Bound no-argument callback that closes the AssetManifest it is constructed with.
 */
package com.mineto.ta.shared.render.session

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AssetManifestCloseAction(
    manifest: AssetManifest,
) : FunctionReferenceImpl(
    0,
    manifest,
    AssetManifest::class.java,
    "close",
    "close()V",
    0,
),
    () -> Unit {
    /**
     * The cast always succeeds because the constructor binds an AssetManifest as the receiver.
     */
    override fun invoke() {
        (receiver as AssetManifest).close()
    }
}
