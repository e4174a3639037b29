/*
 * Orders vector resources by the identity of their sample using compareValues; equal identities
 * compare as 0, so a stable sort keeps their input order.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.internal.mvt.VectorResource

internal class VectorResourceIdentityComparator<T> : Comparator<VectorResource> {

    override fun compare(a: VectorResource, b: VectorResource): Int {
        return compareValues(a.sample.identity, b.sample.identity)
    }
}
