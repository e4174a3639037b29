/*
 * Runs block in the calling coroutine, suspends until it finishes, and returns its result.
 */
package com.selrivex.rentile.internal

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runOperationWorker(block: suspend () -> Any?): Any? = block()
