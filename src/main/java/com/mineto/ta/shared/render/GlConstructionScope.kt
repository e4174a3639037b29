package com.mineto.ta.shared.render

/**
 * Best-effort ownership of release actions created while native GL objects
 * are being assembled. Actions local to the scope are unwound in reverse
 * order if assembly fails.
 */
internal class GlConstructionScope {
    class RollbackEntry(val release: () -> Unit)

    class Ownership internal constructor(
        internal val entry: RollbackEntry,
    )

    private val rollbackActions = mutableListOf<RollbackEntry>()
    private var active = true

    /** Registers a release action to run if the scope is rolled back. */
    fun own(release: () -> Unit): Ownership {
        check(active) { "construction scope is no longer active" }
        val entry = RollbackEntry(release)
        rollbackActions += entry
        return Ownership(entry)
    }

    /** Removes one transferred item while preserving all other local rollback. */
    fun disown(ownership: Ownership) {
        // After commit or rollback this is a no-op, not an error.
        if (!active) return
        // RollbackEntry uses identity equality, so this removes exactly this entry.
        rollbackActions.remove(ownership.entry)
    }

    /** Runs assembly logic and unwinds this scope on any failure. */
    fun <T> protect(action: () -> T): T {
        check(active) { "construction scope is no longer active" }
        return try {
            action()
        } catch (failure: Throwable) {
            // Rollback runs before rethrow, so the original failure still propagates.
            rollbackInto(failure)
            throw failure
        }
    }

    /** Creates and immediately owns one native resource. */
    fun <T> acquire(create: () -> T, release: (T) -> Unit): T =
        protect {
            // If create throws, nothing new is owned, but earlier entries still roll back.
            val resource = create()
            own { release(resource) }
            resource
        }

    /** Ends the scope; no rollback remains. */
    fun commit() {
        check(active) { "construction scope is no longer active" }
        active = false
        rollbackActions.clear()
    }

    private fun rollbackInto(primaryFailure: Throwable) {
        // A nested protect may already have rolled back, so a second unwind is skipped.
        if (!active) return
        active = false
        // Newest actions run first, releasing dependents before what they were built on.
        val actions = rollbackActions.asReversed().map { it.release }
        runBestEffortCleanup(actions, primaryFailure)
        rollbackActions.clear()
    }
}
