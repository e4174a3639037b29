/*
 * Decodes a country boundary binary into prepared multipolygons. The layout is an 8-byte magic, a
 * version byte that must be 2, 3 skipped bytes and a 32-bit country count. Each country then has
 * an ISO string and its polygons, and each polygon has a ring count followed by rings of float32
 * lon/lat pairs. parseAndPrepare calls readPolygon, which calls readRing, and all three share one
 * cursor, so every record must be read in full, even one that is dropped. Bounding boxes are built
 * upward from rings, and cancellationCheck can stop parsing only by throwing.
 */
package com.mineto.ta.shared.countries.logic

const val MAGIC_GEOSCADE = "GEOSCADE"

object CountryBinaryLoader {

    /**
     * Any malformed header or country makes require throw, so one bad record fails the whole load
     * and returns no partial list.
     */
    fun parseAndPrepare(
        bytes: ByteArray,
        cancellationCheck: () -> Unit = {}
    ): List<PreparedCountryBoundary> {
        cancellationCheck()

        val input = ByteArrayDataInput(bytes)

        // Read magic header (exactly 8 bytes)
        val magicBytes = ByteArray(8) { input.readByte() }
        val magicStr = magicBytes.decodeToString()
        require(magicStr == MAGIC_GEOSCADE) {
            "Invalid magic header: $magicStr"
        }

        // Version
        val version = input.readUInt8()
        require(version == 2) {
            "Unsupported version: $version"
        }

        // Reserved (3 bytes)
        input.skip(3)

        val countryCount = input.readUInt32()

        val out = ArrayList<PreparedCountryBoundary>(countryCount)

        for (index in 0 until countryCount) {
            cancellationCheck()

            val isoCode = input.readString()
            // Codes must be longer than two characters: "DEU" passes and "DE" fails.
            require(isoCode.length > 2) {
                "Invalid ISO code at index $index: $isoCode"
            }

            val polygonCount = input.readUInt32()
            require(polygonCount > 0) {
                "Invalid polygon count for $isoCode: $polygonCount"
            }

            val polys = ArrayList<PreparedPolygon>(polygonCount)
            var bbox: BBox? = null

            for (polyIndex in 0 until polygonCount) {
                cancellationCheck()
                val poly = readPolygon(input, cancellationCheck)
                if (poly != null) {
                    polys += poly
                    // Starts from the first kept polygon's box and then widens it with each later
                    // kept polygon.
                    bbox = bbox?.union(poly.bbox) ?: poly.bbox
                }
            }

            // The list can be empty even when polygonCount is positive, because every polygon may
            // have been dropped as null.
            require(polys.isNotEmpty()) {
                "No polygons found for $isoCode"
            }
            require(bbox != null) {
                "No bbox found for $isoCode"
            }

            val mp = PreparedMultiPolygon(polys, bbox)
            out += PreparedCountryBoundary(isoCode, mp)
        }

        return out
    }

    private fun readPolygon(
        input: ByteArrayDataInput,
        cancellationCheck: () -> Unit
    ): PreparedPolygon? {
        cancellationCheck()

        val ringCount = input.readUInt32()
        // With zero rings no bytes follow, so returning here keeps the cursor in step.
        if (ringCount <= 0) return null

        val rings = ArrayList<PreparedRing>(ringCount)
        var bbox: BBox? = null

        for (i in 0 until ringCount) {
            cancellationCheck()
            val ring = readRing(input, cancellationCheck)
            if (ring != null) {
                rings += ring
                bbox = bbox?.union(ring.bbox) ?: ring.bbox
            }
        }

        if (rings.isEmpty() || bbox == null) return null

        // The first kept ring becomes the outer ring and the rest become holes; if the first
        // stored ring was dropped, the next kept ring becomes the outer one.
        return PreparedPolygon(
            outer = rings[0],
            holes = if (rings.size > 1) rings.subList(1, rings.size) else emptyList(),
            bbox = bbox
        )
    }

    private fun readRing(
        input: ByteArrayDataInput,
        cancellationCheck: () -> Unit
    ): PreparedRing? {
        cancellationCheck()

        val pointCount = input.readUInt32()

        // A ring of fewer than 3 points has no area, but its coordinates are still read so the
        // cursor moves past them.
        if (pointCount < 3) {
            repeat(pointCount) { skipIndex ->
                if ((skipIndex and COUNTRY_PARSE_CANCELLATION_MASK) == 0) {
                    cancellationCheck()
                }
                input.readFloat32()
                input.readFloat32()
            }
            return null
        }

        // Coordinates go into separate lon and lat arrays rather than Position objects.
        val xs = DoubleArray(pointCount)
        val ys = DoubleArray(pointCount)

        var minX = Double.POSITIVE_INFINITY
        var minY = Double.POSITIVE_INFINITY
        var maxX = Double.NEGATIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY

        for (i in 0 until pointCount) {
            if ((i and COUNTRY_PARSE_CANCELLATION_MASK) == 0) {
                cancellationCheck()
            }

            // Ring stores lon, lat; runtime geometry uses Position(lon, lat)
            val lon = input.readFloat32().toDouble()
            val lat = input.readFloat32().toDouble()

            xs[i] = lon
            ys[i] = lat

            if (lon < minX) minX = lon
            if (lon > maxX) maxX = lon
            if (lat < minY) minY = lat
            if (lat > maxY) maxY = lat
        }


        val bbox = BBox(minX, minY, maxX, maxY)
        return PreparedRing(xs, ys, bbox)
    }
}
