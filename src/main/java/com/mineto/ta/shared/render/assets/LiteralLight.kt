package com.mineto.ta.shared.render.assets

import kotlin.math.PI
import kotlin.math.cos
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A light with color/intensity/direction all resolved to plain literals (no
 * expressions).
 */
private data class LiteralLight(val color: DoubleArray, val intensity: Double, val direction: DoubleArray? = null)

/**
 * Reads one entry of the style's `lights` array; a colour, intensity or direction given as an
 * expression throws [StyleResolutionError]. Types other than ambient and directional give null.
 */
private fun literalLight(light: JsonObject): LiteralLight? {
    val type = asStringOrNull(light["type"])
    if (type != "ambient" && type != "directional") return null
    val properties = asObjectOrNull(light["properties"]) ?: JsonObject(emptyMap())
    fun nonLiteral(name: String): Nothing = throw StyleResolutionError("light $name is not a literal")
    val colorValue = properties["color"]
    val color = when {
        colorValue == null -> Rgba(255, 255, 255, 255)
        colorValue is JsonPrimitive && colorValue.isString -> cssRgba(colorValue.content)
        else -> nonLiteral("color")
    }
    val intensityValue: JsonElement? = properties["intensity"]
    val intensity = if (intensityValue == null) MAPBOX_LIGHT_DEFAULT_INTENSITY else asDoubleOrNull(intensityValue) ?: nonLiteral("intensity")
    val direction = properties["direction"]?.let { value ->
        asArrayOrNull(value)?.map { asDoubleOrNull(it) ?: nonLiteral("direction") }?.toDoubleArray() ?: nonLiteral("direction")
    }
    return LiteralLight(
        doubleArrayOf(color.r / 255.0, color.g / 255.0, color.b / 255.0),
        intensity,
        if (type == "directional") direction ?: doubleArrayOf(MAPBOX_LIGHT_DEFAULT_AZIMUTH_DEGREES, MAPBOX_LIGHT_DEFAULT_POLAR_DEGREES) else null,
    )
}

/**
 * Light reaching flat ground from the style's `lights`: ambient colour times intensity, plus each
 * directional light's colour times intensity times the cosine of its polar angle. Null when the
 * style declares no lights.
 */
fun resolveStyleGroundRadiance(style: JsonObject?): GroundRadiance? {
    val lights = asArrayOrNull(style?.get("lights"))?.mapNotNull { asObjectOrNull(it) } ?: return null
    val total = DoubleArray(3)
    lights.mapNotNull(::literalLight).forEach { light ->
        val polar = light.direction?.getOrNull(1)
        val factor = light.intensity * (polar?.let { maxOf(0.0, cos(it * PI / 180.0)) } ?: 1.0)
        for (channel in 0 until 3) total[channel] += light.color[channel] * factor
    }
    return GroundRadiance(total[0], total[1], total[2])
}
