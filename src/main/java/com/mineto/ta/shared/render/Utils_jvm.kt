/*
 * Finds, by reflection, a Bitmap method whose JVM name starts with readPixels$ and that takes a
 * byte array, an ImageInfo and three ints. It exposes that method as readPixelsInto, which fills
 * an array owned by the caller.
 */
package com.mineto.ta.shared.render

import java.lang.reflect.Method
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ImageInfo

/**
 * The lookup runs once, when this file's class is initialized. Zero or several matches throw here,
 * so every later call fails too.
 */
private val bitmapReadPixelsIntoMethod: Method = Bitmap::class.java.methods.singleOrNull { method ->
    method.name.startsWith("readPixels\$") &&
        method.parameterTypes.contentEquals(
            arrayOf(
                ByteArray::class.java,
                ImageInfo::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
            ),
        )
} ?: throw IllegalStateException("Skiko Bitmap caller-owned readPixels overload is unavailable")

/** Read an arbitrary Skia [info] window into caller-owned bytes. */
fun Bitmap.readPixelsInto(
    destination: ByteArray,
    info: ImageInfo,
    rowBytes: Int,
    sourceX: Int = 0,
    sourceY: Int = 0,
): Boolean = bitmapReadPixelsIntoMethod.invoke(
    this,
    destination,
    info,
    rowBytes,
    sourceX,
    sourceY,
) as Boolean
