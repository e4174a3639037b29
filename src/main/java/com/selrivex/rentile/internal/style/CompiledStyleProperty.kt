/*
 * Computes a style value from an evaluation context, and can be written as a lambda.
 */
package com.selrivex.rentile.internal.style

internal fun interface CompiledStyleProperty {
    fun evaluate(context: StyleEvaluationContext): StyleValue
}
