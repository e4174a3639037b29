/*
 * Bound no-argument callback that closes the SessionCompositor it is constructed with.
 */
package com.mineto.ta.shared.render.session

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SessionCompositorCloseAction(
    compositor: SessionCompositor,
) : FunctionReferenceImpl(
    0,
    compositor,
    SessionCompositor::class.java,
    "close",
    "close()V",
    0,
),
    () -> Unit {
    /**
     * The cast always succeeds because the constructor binds a SessionCompositor as the receiver.
     */
    override fun invoke() {
        (receiver as SessionCompositor).close()
    }
}
