/*
 * Orders raster resources by the identity of their sample using compareValues; equal identities
 * compare as 0, so a stable sort keeps their input order.
 */
package com.selrivex.rentile.internal

import com.selrivex.rentile.internal.raster.RasterResource

internal class RasterResourceIdentityComparator<T> : Comparator<RasterResource> {

    override fun compare(a: RasterResource, b: RasterResource): Int {
        return compareValues(a.sample.identity, b.sample.identity)
    }
}
