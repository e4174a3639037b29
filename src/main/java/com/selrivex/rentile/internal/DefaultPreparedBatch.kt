/*
 * Keeps a prepared batch's state in an atomic reference that the key, diagnostic and substitution
 * getters read on each call. Render leases count active users. Closing marks the batch closed, and
 * its resources are swapped for empty ones once it is closed and no lease remains, whichever comes
 * last.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.PreparedBatch
import com.selrivex.rentile.PreparedBatchClosedException
import com.selrivex.rentile.RenderDiagnostic
import com.selrivex.rentile.RenderOptions
import com.selrivex.rentile.ResourceSubstitution
import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.style.CompiledPreparedStyle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DefaultPreparedBatch(
  @Suppress("unused")
  val owner: Any,
  val style: CompiledPreparedStyle,
  override val tiles: List<TileId>,
  val options: RenderOptions,
  initialState: PreparedBatchState,
) : PreparedBatch {
  private val closed = AtomicBoolean(false)
  private val activeLeases = AtomicInteger(0)
  private val state = AtomicReference(initialState)
  private val recoveryMutex = Mutex()

  override val contentKeys: Map<TileId, String>
    get() = state.get().contentKeys

  override val diagnostics: List<RenderDiagnostic>
    get() = state.get().diagnostics

  override val substitutions: Map<TileId, List<ResourceSubstitution>>
    get() = state.get().substitutions

  override fun close() {
    if (closed.compareAndSet(false, true)) releaseResourcesIfUnused()
  }

  fun ensureOpen() {
    if (closed.get()) throw PreparedBatchClosedException()
  }

  fun snapshot(): PreparedBatchState = state.get()

  fun replaceState(replacement: PreparedBatchState) {
    ensureOpen()
    state.set(replacement)
  }

  suspend fun <T> withRecoveryLock(block: suspend () -> T): T = recoveryMutex.withLock { block() }

  fun acquireRenderLease(): PreparedBatchLease {
    ensureOpen()
    // Counting before re-checking closed means a racing close either sees this lease or is seen
    // here. In the second case the lease is dropped at once, so the last release still empties the
    // resources.
    activeLeases.incrementAndGet()
    if (closed.get()) {
      releaseLease()
      throw PreparedBatchClosedException()
    }
    return PreparedBatchLease(state.get()) { releaseLease() }
  }

  private fun releaseLease() {
    val previous = activeLeases.getAndDecrement()
    check(previous > 0) { "Prepared batch lease count underflow" }
    // Only the drop from one lease to zero can free resources. For example, with two leases, going
    // from 2 to 1 does nothing, and going from 1 to 0 empties them if the batch is closed.
    if (previous == 1) releaseResourcesIfUnused()
  }

  private fun releaseResourcesIfUnused() {
    if (closed.get() && activeLeases.get() == 0) {
      val current = state.get()
      // Only resources are cleared, so keys, diagnostics and substitutions stay readable after
      // close.
      state.set(current.copy(resources = PreparedResources.Empty))
    }
  }
}
