/*
 * Function-typed reference that reads an IndexedValue's position, for use as a sort or grouping
 * selector.
 */
package com.selrivex.rentile.internal

internal val drawLineIndex: IndexedValue<*>.() -> Int = IndexedValue<*>::index
