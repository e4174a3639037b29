package com.mineto.ta.shared.render.world.gltf

/**
 * glTF accessor `componentType` closed enum.
 *
 * [code] is the glTF numeric code, used by [fromCode] lookup. [byteSize] is
 * the bytes-per-component width.
 */
enum class ComponentType(val code: Int, val byteSize: Int, val signed: Boolean) {
    BYTE(0x1400, 1, signed = true),
    UNSIGNED_BYTE(0x1401, 1, signed = false),
    SHORT(0x1402, 2, signed = true),
    UNSIGNED_SHORT(0x1403, 2, signed = false),
    UNSIGNED_INT(0x1405, 4, signed = false),
    FLOAT(0x1406, 4, signed = true);

    val isInteger: Boolean get() = this != FLOAT

    /** Maximum integer value the type can hold, as a Double. */
    val integerMax: Double
        get() = when (this) {
            // Signed types give their positive max, e.g. 127 for BYTE.
            BYTE -> Byte.MAX_VALUE.toDouble()
            UNSIGNED_BYTE -> UByte.MAX_VALUE.toDouble()
            SHORT -> Short.MAX_VALUE.toDouble()
            UNSIGNED_SHORT -> UShort.MAX_VALUE.toDouble()
            UNSIGNED_INT -> UInt.MAX_VALUE.toDouble()
            // Throws IllegalStateException, so check isInteger before reading this.
            FLOAT -> error("FLOAT has no integer max")
        }

    companion object {
        /**
         * Returns null for any code not listed here, so the caller decides how an unknown
         * componentType fails.
         */
        fun fromCode(code: Int): ComponentType? = entries.firstOrNull { it.code == code }
    }
}
