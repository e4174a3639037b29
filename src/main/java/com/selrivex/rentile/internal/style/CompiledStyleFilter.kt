/*
 * Decides whether a style evaluation context passes, and can be written as a lambda.
 */
package com.selrivex.rentile.internal.style

internal fun interface CompiledStyleFilter {
    fun matches(context: StyleEvaluationContext): Boolean
}
