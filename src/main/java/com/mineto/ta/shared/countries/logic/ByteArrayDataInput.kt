/*
 * Reads little-endian values in sequence from a byte array, using one cursor that every read moves
 * forward. Each read first checks that enough bytes remain and throws IllegalArgumentException if
 * not, so callers must read fields in exactly the order they were written.
 */
package com.mineto.ta.shared.countries.logic

internal class ByteArrayDataInput(private val data: ByteArray) {
    private var pos = 0
    fun getPos(): Int{return pos}

    private fun ensureAvailable(n: Int) {
        if (pos + n > data.size) {
            throw IllegalArgumentException("Unexpected end of buffer at position=$pos, need=$n more")
        }
    }

    fun readByte(): Byte {
        ensureAvailable(1)
        return data[pos++]
    }

    fun readString(): String {
        // The length prefix is one unsigned byte, so a string holds at most 255 bytes; the UTF-8
        // text is trimmed before it is returned.
        val len = readUInt8()
        ensureAvailable(len)
        val bytes = ByteArray(len)
        for (i in 0 until len) bytes[i] = data[pos++]
        return bytes.decodeToString().trim()
    }

    fun readUInt8(): Int =
        readByte().toInt() and 0xFF

    fun readUInt32(): Int {
        val b0 = readUInt8()
        val b1 = readUInt8()
        val b2 = readUInt8()
        val b3 = readUInt8()
        // Little-endian: bytes 01 00 00 00 give 1, and the byte shifted by 24 sets the sign bit of
        // the Int.
        return (b0) or (b1 shl 8) or (b2 shl 16) or (b3 shl 24)
    }

    fun readFloat32(): Float =
        Float.fromBits(readUInt32())

    fun skip(n: Int) {
        ensureAvailable(n)
        pos += n
    }
}
