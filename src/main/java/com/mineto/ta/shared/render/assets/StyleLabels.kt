/*
 * Turns the symbol layers of a style JSON document into label layer specs and evaluates the subset
 * of style expressions those specs carry. parsePlaceLayers keeps symbol layers whose source layer
 * is in PLACE_LABEL_SOURCE_LAYERS. It resolves font, colours and halo width to fixed values at
 * parse time, but keeps text field, text size and filter as raw JSON. Those raw parts are
 * evaluated later, per feature: evalTextField builds label text from properties, evalZoomNumber
 * interpolates numbers by zoom, and evalFilter decides whether a feature passes. Colour strings go
 * through cssRgba, and no function keeps state between calls.
 */
package com.mineto.ta.shared.render.assets

import kotlin.math.pow
import kotlin.math.round
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Used whenever text-font yields no usable font list, either plain or inside a literal.
 */
private val DEFAULT_FONT = listOf("Open Sans Regular", "Arial Unicode MS Regular")
private val DEFAULT_TEXT_COLOR = Rgba(0, 0, 0, 255)
private val TRANSPARENT_RGBA = Rgba(0, 0, 0, 0)
/**
 * Comparison operators shared by exprValue and evalFilter; both route them to compareOp.
 */
private val CMP_OPS = setOf("==", "!=", "<", ">", "<=", ">=")
/**
 * Operator names that mark an all-string array as an expression rather than a list of font names.
 */
private val FONT_EXPRESSION_OPS = setOf(
    "match", "case", "step", "coalesce", "literal", "get", "interpolate", "let", "var",
)
/**
 * Value returned for every geometry-type query, whatever the feature.
 */
private const val DECODED_GEOMETRY_TYPE = "Point"
/**
 * Legacy filter key; fieldValue answers it with DECODED_GEOMETRY_TYPE instead of a property
 * lookup.
 */
private const val LEGACY_GEOMETRY_TYPE_FIELD = "\$type"
/**
 * Matches {name} tokens without nested braces, and group 1 is the property name, so "{name}
 * ({ref})" yields the two tokens name and ref.
 */
private val TOKEN_RE = Regex("\\{([^{}]+)\\}")
/**
 * The whole string must be one function call; group 1 is the function name and group 2 the raw
 * arguments, which cssRgba later splits on commas only.
 */
private val CSS_FUNC_RE = Regex("^(rgb|rgba|hsl|hsla)\\s*\\((.*)\\)$", RegexOption.IGNORE_CASE)

/**
 * Returns specs in style order, and a missing layers array gives an empty list. Entries that are
 * not objects, not symbol layers, lack a source-layer, or use a source layer outside
 * PLACE_LABEL_SOURCE_LAYERS are skipped silently.
 */
fun parsePlaceLayers(style: JsonObject): List<LabelLayerSpec> {
    val layers = asArrayOrNull(style["layers"]) ?: return emptyList()
    val out = ArrayList<LabelLayerSpec>()
    for (layerElement in layers) {
        val layer = layerElement as? JsonObject ?: continue
        if (asStringOrNull(layer["type"]) != "symbol") continue
        val srcLayer = asStringOrNull(layer["source-layer"]) ?: continue
        if (srcLayer !in PLACE_LABEL_SOURCE_LAYERS) continue
        // A missing layout or paint becomes an empty object, so every lookup below falls back to
        // its default.
        val layout = asObjectOrNull(layer["layout"]) ?: kotlinx.serialization.json.JsonObject(emptyMap())
        val paint = asObjectOrNull(layer["paint"]) ?: kotlinx.serialization.json.JsonObject(emptyMap())
        val to = layout["text-offset"]?.let { asArrayOrNull(it) }
        // Needs at least two entries, and non-numeric entries become 0: [0, 1.2] gives (0f, 1.2f),
        // while [1] gives (0f, 0f).
        val offset = if (to != null && to.size >= 2) {
            Pair(
                (asDoubleOrNull(to[0]) ?: 0.0).toFloat(),
                (asDoubleOrNull(to[1]) ?: 0.0).toFloat(),
            )
        } else {
            Pair(0f, 0f)
        }
        // Text field and size are left unevaluated, defaulting to an empty string and 16. A
        // malformed colour string makes cssRgba throw, and that aborts the whole parse.
        out.add(
            LabelLayerSpec(
                id = asStringOrNull(layer["id"]).orEmpty(),
                textField = layout["text-field"] ?: JsonPrimitive(""),
                textSize = layout["text-size"] ?: JsonPrimitive(16),
                textFont = resolveFontStack(layout["text-font"]),
                textColor = resolveColor(paint["text-color"], DEFAULT_TEXT_COLOR),
                haloColor = resolveColor(paint["text-halo-color"], TRANSPARENT_RGBA),
                haloWidth = resolveNumber(paint["text-halo-width"], 0.0).toFloat(),
                transform = asStringOrNull(layout["text-transform"]) ?: "none",
                anchor = asStringOrNull(layout["text-anchor"]) ?: "center",
                offset = offset,
                minzoom = asDoubleOrNull(layer["minzoom"])?.toFloat(),
                maxzoom = asDoubleOrNull(layer["maxzoom"])?.toFloat(),
                filter = layer["filter"],
                sourceLayer = srcLayer,
            )
        )
    }
    return out
}

/**
 * Tries a plain list of names first, then the first literal font list found anywhere inside an
 * expression, then DEFAULT_FONT. For example, ["step", ["zoom"], ["literal", ["A"]], 8,
 * ["literal", ["B"]]] yields ["A"].
 */
fun resolveFontStack(value: JsonElement?): List<String> {
    val plain = plainFontStack(value)
    if (plain != null) return plain
    return firstLiteralFontStack(value) ?: DEFAULT_FONT
}

private fun plainFontStack(value: JsonElement?): List<String>? {
    val arr = asArrayOrNull(value) ?: return null
    if (arr.isEmpty()) return null
    // A mixed array is rejected as a whole rather than filtered, so the mapNotNull below never
    // drops an element.
    if (arr.any { asStringOrNull(it) == null }) return null
    // An array of strings starting with an operator name is an expression, not a font list.
    if (asStringOrNull(arr[0]) in FONT_EXPRESSION_OPS) return null
    return arr.mapNotNull { asStringOrNull(it) }
}

private fun firstLiteralFontStack(value: JsonElement?): List<String>? {
    val arr = asArrayOrNull(value) ?: return null
    // A ["literal", [...]] node is checked before its children are searched.
    if (arr.size > 1 && asStringOrNull(arr[0]) == "literal") {
        val stack = plainFontStack(arr[1])
        if (stack != null) return stack
    }
    // Depth-first and left to right: the first child that yields a stack wins.
    for (child in arr) {
        val stack = firstLiteralFontStack(child)
        if (stack != null) return stack
    }
    return null
}

/**
 * In a string, each token is replaced by its property, and missing properties become empty:
 * "{name} {x}" with name=Oslo gives "Oslo ". Numbers and booleans become their text. Arrays
 * support concat, coalesce, get and literal only; any other operator, and any object, gives "".
 */
fun evalTextField(expr: JsonElement?, props: Map<String, Any>): String {
    if (expr == null || expr is JsonNull) return ""
    if (expr is JsonPrimitive) {
        if (expr.isString) {
            return TOKEN_RE.replace(expr.content) { m -> asText(props[m.groupValues[1]]) }
        }
        return asText(jsonElementToAny(expr))
    }
    if (expr is JsonArray && expr.isNotEmpty()) {
        val op = asStringOrNull(expr[0])
        when (op) {
            "concat" ->
                return expr.drop(1).joinToString("") { evalTextField(it, props) }

            "coalesce" -> {
                for (sub in expr.drop(1)) {
                    val v = evalTextField(sub, props)
                    // Empty strings are skipped as well as missing values, so a property holding
                    // "" falls through to the next argument.
                    if (v.isNotEmpty()) return v
                }
                return ""
            }

            "get" -> return asText(props[asStringOrNull(expr.getOrNull(1))])

            "literal" -> return if (expr.size > 1) asText(jsonElementToAny(expr[1])) else ""
        }
    }
    return ""
}

private fun asText(v: Any?): String = if (v == null) "" else v.toString()

/**
 * Handles plain numbers, legacy {base, stops} objects and interpolate arrays; anything else goes
 * to exprNumber. For interpolate, the input expression at index 2 is not evaluated, and zoom is
 * always the input.
 */
fun evalZoomNumber(
    expr: JsonElement?,
    zoom: Double,
    props: Map<String, Any> = emptyMap(),
): Double {
    // A numeric string does not match here; exprNumber later turns it into 0.0.
    if (expr is JsonPrimitive && !expr.isString) {
        expr.doubleOrNull?.let { return it }
    }
    if (expr is JsonObject) {
        val base = asDoubleOrNull(expr["base"]) ?: 1.0
        val stops = asArrayOrNull(expr["stops"]) ?: JsonArray(emptyList())
        // Stop values may themselves be expressions, evaluated through exprNumber; stops without a
        // numeric zoom are dropped.
        val pairs = stops.mapNotNull { item ->
            val arr = asArrayOrNull(item) ?: return@mapNotNull null
            val z = asDoubleOrNull(arr.getOrNull(0)) ?: return@mapNotNull null
            Pair(z, exprNumber(arr.getOrNull(1), zoom, props))
        }
        return interpStops(pairs, zoom, base)
    }
    if (expr is JsonArray && expr.isNotEmpty() && asStringOrNull(expr[0]) == "interpolate") {
        val interp = asArrayOrNull(expr.getOrNull(1))
        var base = 1.0
        // Only exponential reads a base; linear and any other type use base 1.0, which
        // interpolates linearly.
        if (interp != null && asStringOrNull(interp.getOrNull(0)) == "exponential" && interp.size > 1) {
            base = asDoubleOrNull(interp[1]) ?: 1.0
        }
        // Skip the operator, the interpolation type and the input; the rest are stop/value pairs.
        val rest = expr.drop(3)
        val pairs = ArrayList<Pair<Double, Double>>()
        var i = 0
        // Reading stops ends at the first non-numeric key, and an odd trailing element is ignored.
        while (i < rest.size - 1) {
            val z = asDoubleOrNull(rest[i]) ?: break
            pairs.add(Pair(z, exprNumber(rest.getOrNull(i + 1), zoom, props)))
            i += 2
        }
        return interpStops(pairs, zoom, base)
    }
    return exprNumber(expr, zoom, props)
}

/**
 * Returns true unless a get array appears anywhere inside, and null counts as zoom-only. Other
 * property operators such as has are not detected.
 */
fun isZoomOnly(expr: JsonElement?): Boolean {
    if (expr == null || expr is JsonNull) return true
    return when (expr) {
        is JsonObject -> expr.values.all { isZoomOnly(it) }
        is JsonArray -> if (expr.isNotEmpty() && asStringOrNull(expr[0]) == "get") {
            false
        } else {
            expr.all { isZoomOnly(it) }
        }
        else -> true
    }
}

/**
 * Stops are sorted by zoom and the result is clamped to the end values outside their range; an
 * empty list gives 0.0. With stops (10, 2) and (14, 6), x=12 and base 1 give t=0.5, so 4.0.
 */
private fun interpStops(pairsIn: List<Pair<Double, Double>>, x: Double, base: Double): Double {
    if (pairsIn.isEmpty()) return 0.0
    val pairs = pairsIn.sortedBy { it.first }
    if (x <= pairs.first().first) return pairs.first().second
    if (x >= pairs.last().first) return pairs.last().second
    for (i in 0 until pairs.size - 1) {
        val (z0, v0) = pairs[i]
        val (z1, v1) = pairs[i + 1]
        // With duplicate zooms, the first matching segment wins.
        if (z0 <= x && x <= z1) {
            val t = interpFactor(base, x, z0, z1)
            return v0 + (v1 - v0) * t
        }
    }
    return pairs.last().second
}

/**
 * With base 2, lo=10, hi=12 and x=11, the factor is (2^1-1)/(2^2-1)=1/3. A zero-width segment
 * returns 0, so the lower stop's value.
 */
private fun interpFactor(base: Double, x: Double, lo: Double, hi: Double): Double {
    val diff = hi - lo
    if (diff == 0.0) return 0.0
    val progress = x - lo
    return if (base == 1.0) progress / diff else (base.pow(progress) - 1) / (base.pow(diff) - 1)
}

/**
 * Booleans map to 1.0 and 0.0; strings, nulls and JSON arrays or objects map to 0.0.
 */
private fun exprNumber(node: JsonElement?, zoom: Double, props: Map<String, Any>): Double =
    when (val v = exprValue(node, zoom, props)) {
        is Boolean -> if (v) 1.0 else 0.0
        is Double -> v
        is Long -> v.toDouble()
        is Int -> v.toDouble()
        else -> 0.0
    }

/**
 * Arrays that start with a known operator are evaluated, while unknown operators and arrays
 * without an operator string give null. Empty arrays and non-array nodes go through
 * jsonElementToAny.
 */
private fun exprValue(node: JsonElement?, zoom: Double, props: Map<String, Any>): Any? {
    val arr = node as? JsonArray
    if (arr != null && arr.isNotEmpty()) {
        when (val op = asStringOrNull(arr[0])) {
            "zoom" -> return zoom
            "literal" -> return if (arr.size > 1) jsonElementToAny(arr[1]) else null
            "get" -> return props[asStringOrNull(arr.getOrNull(1))]
            "geometry-type" -> return DECODED_GEOMETRY_TYPE
            "coalesce" -> {
                for (sub in arr.drop(1)) {
                    val v = exprValue(sub, zoom, props)
                    if (v != null) return v
                }
                return null
            }
            "!" -> return !truthy(exprValue(arr.getOrNull(1), zoom, props))
            "all" -> return arr.drop(1).all { truthy(exprValue(it, zoom, props)) }
            "any" -> return arr.drop(1).any { truthy(exprValue(it, zoom, props)) }
            "case" -> {
                // Arguments are read as condition/value pairs. When no condition holds, the last
                // argument is returned: ["case", ["get", "a"], 1, 2] with a=0 gives 2.
                val argsList = arr.drop(1)
                var i = 0
                while (i < argsList.size - 1) {
                    if (truthy(exprValue(argsList[i], zoom, props))) {
                        return exprValue(argsList[i + 1], zoom, props)
                    }
                    i += 2
                }
                return if (argsList.isNotEmpty()) {
                    exprValue(argsList.last(), zoom, props)
                } else {
                    null
                }
            }
            else -> {
                // Both sides are evaluated expressions here, unlike in evalFilter, where the right
                // side is a literal.
                if (op != null && op in CMP_OPS) {
                    return compareOp(
                        op,
                        exprValue(arr.getOrNull(1), zoom, props),
                        exprValue(arr.getOrNull(2), zoom, props),
                    )
                }
                return null
            }
        }
    }
    return jsonElementToAny(node)
}

/**
 * null, false, zero and the empty string are false; any other value, including JSON arrays and
 * objects, is true.
 */
private fun truthy(v: Any?): Boolean = when (v) {
    null -> false
    is Boolean -> v
    is Double -> v != 0.0
    is Long -> v != 0L
    is Int -> v != 0
    is String -> v.isNotEmpty()
    else -> true
}

/**
 * == uses equals, so Long 1 and Double 1.0 differ. By contrast, <= and >= go through
 * sameOrderValue, which treats them as equal.
 */
private fun compareOp(op: String, a: Any?, b: Any?): Boolean = when (op) {
    "==" -> a == b
    "!=" -> a != b
    ">" -> lessThan(b, a)
    "<" -> lessThan(a, b)
    "<=" -> sameOrderValue(a, b) || lessThan(a, b)
    ">=" -> sameOrderValue(a, b) || lessThan(b, a)
    else -> false
}

/** Equal for the ordering operators: a whole-number Long and an equal Double count as the same. */
private fun sameOrderValue(a: Any?, b: Any?): Boolean =
    a == b || (a is Number && b is Number && a.toDouble() == b.toDouble())

/**
 * Ordering exists only between two numbers or two strings; nulls and mixed types return false.
 */
private fun lessThan(a: Any?, b: Any?): Boolean {
    if (a == null || b == null) return false
    return try {
        when {
            a is Number && b is Number -> a.toDouble() < b.toDouble()
            a is String && b is String -> a < b
            else -> false
        }
    } catch (e: Exception) {
        false
    }
}

/**
 * Strings keep their content. Other primitives are tried as Boolean, Long, then Double, so 3
 * becomes Long 3 and 3.5 becomes Double 3.5. Arrays and objects are returned as they are.
 */
private fun jsonElementToAny(e: JsonElement?): Any? {
    if (e == null || e is JsonNull) return null
    if (e is JsonPrimitive) {
        return if (e.isString) e.content else e.booleanOrNull ?: e.longOrNull ?: e.doubleOrNull ?: e.content
    }
    return e
}

/**
 * A null filter passes every feature, and so does an unrecognised operator, which returns true.
 * Non-array filters pass on the truthiness of their value.
 */
fun evalFilter(expr: JsonElement?, props: Map<String, Any>): Boolean {
    if (expr == null || expr is JsonNull) return true
    val arr = expr as? JsonArray
    if (arr != null && arr.isNotEmpty()) {
        when (val op = asStringOrNull(arr[0])) {
            "all" -> return arr.drop(1).all { evalFilter(it, props) }
            "any" -> return arr.drop(1).any { evalFilter(it, props) }
            "none" -> return arr.drop(1).none { evalFilter(it, props) }
            "!" -> return !evalFilter(arr.getOrNull(1), props)
            "has" -> return props.containsKey(fieldKey(arr.getOrNull(1)))
            "!has" -> return !props.containsKey(fieldKey(arr.getOrNull(1)))
            "in", "!in" -> {
                val value = fieldValue(arr.getOrNull(1), props)
                // Values are compared with ==, so a property holding Double 1.0 does not match a
                // listed 1, which is read as Long.
                val inSet = arr.drop(2).any { jsonElementToAny(it) == value }
                return if (op == "in") inSet else !inSet
            }
            "get" -> return truthy(props[asStringOrNull(arr.getOrNull(1))])
            else -> {
                // The left side names a field or a get, while the right side is a literal and is
                // not evaluated. ["<=", "rank", 3] with rank Long 3 passes through sameOrderValue.
                if (op != null && op in CMP_OPS) {
                    val a = fieldValue(arr.getOrNull(1), props)
                    val b = if (arr.size > 2) jsonElementToAny(arr[2]) else null
                    return compareOp(op, a, b)
                }
                return true
            }
        }
    }
    return truthyJson(expr)
}

private fun truthyJson(expr: JsonElement): Boolean = when (expr) {
    is JsonNull -> false
    is JsonArray -> expr.isNotEmpty()
    is JsonObject -> expr.isNotEmpty()
    else -> truthy(jsonElementToAny(expr))
}

/**
 * Accepts either a bare property name or ["get", name].
 */
private fun fieldKey(node: JsonElement?): String? {
    val arr = node as? JsonArray
    if (arr != null && arr.isNotEmpty() && asStringOrNull(arr[0]) == "get") {
        return asStringOrNull(arr.getOrNull(1))
    }
    return asStringOrNull(node)
}

/**
 * Resolves the left operand of a filter: a get, geometry-type, the legacy type key, or a bare
 * string used as a property name. Anything else is taken as a literal.
 */
private fun fieldValue(node: JsonElement?, props: Map<String, Any>): Any? {
    val arr = node as? JsonArray
    if (arr != null && arr.isNotEmpty() && asStringOrNull(arr[0]) == "get") {
        return props[asStringOrNull(arr.getOrNull(1))]
    }
    if (arr != null && arr.isNotEmpty() && asStringOrNull(arr[0]) == "geometry-type") {
        return DECODED_GEOMETRY_TYPE
    }
    if (node is JsonPrimitive && node.isString) {
        if (node.content == LEGACY_GEOMETRY_TYPE_FIELD) {
            return DECODED_GEOMETRY_TYPE
        }
        return props[node.content]
    }
    return jsonElementToAny(node)
}

/**
 * Unrecognised forms throw IllegalArgumentException, fewer than three arguments throw
 * IndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. "hsl(120, 100%,
 * 50%)" gives (0, 255, 0, 255).
 */
fun cssRgba(s: String): Rgba {
    val t = s.trim()
    if (t.startsWith("#")) return hexRgba(t.substring(1))
    val m = CSS_FUNC_RE.find(t) ?: throw IllegalArgumentException("unrecognized CSS color: $s")
    val name = m.groupValues[1].lowercase()
    val parts = m.groupValues[2].split(",").map { it.trim() }
    return when (name) {
        "rgb", "rgba" -> Rgba(channel(parts[0]), channel(parts[1]), channel(parts[2]), if (parts.size > 3) alpha(parts[3]) else 255)
        else -> {
            val h = parts[0].toDouble()
            val saturation = pct(parts[1])
            val lightness = pct(parts[2])
            val a = if (parts.size > 3) alpha(parts[3]) else 255
            val (r, g, b) = hslToRgb(h, saturation, lightness)
            Rgba(r, g, b, a)
        }
    }
}

private fun hexRgba(hIn: String): Rgba {
    var h = hIn
    // Expand short forms such as "abc" to "aabbcc".
    if (h.length == 3 || h.length == 4) {
        // Four-digit forms expand the same way: "0f08" becomes "00ff0088", which is (0, 255, 0,
        // 136).
        h = h.map { "$it$it" }.joinToString("")
    }
    if (h.length == 6) {
        // Six digits get an opaque alpha; any length other than 3, 4, 6 or 8 throws below.
        h += "ff"
    }
    if (h.length != 8) {
        throw IllegalArgumentException("unrecognized hex color: #$hIn")
    }
    return Rgba(
        h.substring(0, 2).toInt(16),
        h.substring(2, 4).toInt(16),
        h.substring(4, 6).toInt(16),
        h.substring(6, 8).toInt(16),
    )
}

/**
 * A percentage scales to 255, so "50%" gives round(127.5)=128; plain numbers are clamped, so 300
 * gives 255.
 */
private fun channel(p: String): Int =
    if (p.endsWith("%")) {
        clamp8(round(p.dropLast(1).toDouble() / 100.0 * 255))
    } else {
        clamp8(round(p.toDouble()))
    }

/**
 * A plain alpha is a 0–1 fraction, so "0.5" gives 128; a percentage scales like a channel.
 */
private fun alpha(p: String): Int =
    if (p.endsWith("%")) {
        clamp8(round(p.dropLast(1).toDouble() / 100.0 * 255))
    } else {
        clamp8(round(p.toDouble() * 255))
    }

/**
 * The percent sign is optional: "50" and "50%" both give 0.5.
 */
private fun pct(p: String): Double = p.trimEnd('%').toDouble() / 100.0

/**
 * Truncates toward zero and then clamps, which is why callers round first.
 */
private fun clamp8(v: Double): Int = v.toInt().coerceIn(0, 255)

/**
 * Keeps the result in [0, modulus): -30 with modulus 360 gives 330.
 */
private fun positiveMod(value: Double, modulus: Double): Double {
    val r = value % modulus
    return if (r < 0) r + modulus else r
}

/**
 * Saturation and lightness are fractions and are not clamped on input; out-of-range channels are
 * clamped only at the end.
 */
private fun hslToRgb(hIn: Double, s: Double, lightness: Double): Triple<Int, Int, Int> {
    val h = positiveMod(hIn, 360.0)
    val c = (1 - kotlin.math.abs(2 * lightness - 1)) * s
    val x = c * (1 - kotlin.math.abs(positiveMod(h / 60.0, 2.0) - 1))
    val m = lightness - c / 2
    val (rp, gp, bp) = when {
        h < 60 -> Triple(c, x, 0.0)
        h < 120 -> Triple(x, c, 0.0)
        h < 180 -> Triple(0.0, c, x)
        h < 240 -> Triple(0.0, x, c)
        h < 300 -> Triple(x, 0.0, c)
        else -> Triple(c, 0.0, x)
    }
    return Triple(
        clamp8(round((rp + m) * 255)),
        clamp8(round((gp + m) * 255)),
        clamp8(round((bp + m) * 255)),
    )
}

/**
 * Reduces a colour to one fixed value per layer. A string is parsed, a stop object uses its first
 * colour stop, and an array uses its first element that looks like a colour. Parse errors
 * propagate to the caller.
 */
private fun resolveColor(value: JsonElement?, fallback: Rgba): Rgba {
    if (value == null || value is JsonNull) return fallback
    if (value is JsonPrimitive && value.isString) return cssRgba(value.content)
    if (value is JsonObject) {
        // Legacy stop functions: use the first stop's color.
        val stops = asArrayOrNull(value["stops"]) ?: return fallback
        for (item in stops) {
            val pair = asArrayOrNull(item) ?: continue
            val col = asStringOrNull(pair.getOrNull(1)) ?: continue
            return cssRgba(col)
        }
        return fallback
    }
    if (value is JsonArray) {
        for (el in value) {
            val str = asStringOrNull(el) ?: continue
            // Only strings beginning with #, rgb or hsl count, so a named colour such as "white"
            // is skipped.
            if (Regex("^\\s*(#|rgb|hsl)", RegexOption.IGNORE_CASE).containsMatchIn(str)) {
                return cssRgba(str)
            }
        }
    }
    return fallback
}

/**
 * Reduces a number to one fixed value: a literal, the first numeric stop value, or the first
 * numeric top-level array element. For ["interpolate", ["linear"], ["zoom"], 5, 1], that element
 * is 5.
 */
private fun resolveNumber(value: JsonElement?, fallback: Double): Double {
    if (value == null || value is JsonNull) return fallback
    if (value is JsonPrimitive && !value.isString) {
        value.doubleOrNull?.let { return it }
    }
    if (value is JsonObject) {
        val stops = asArrayOrNull(value["stops"]) ?: return fallback
        for (item in stops) {
            val pair = asArrayOrNull(item) ?: continue
            val n = pair.getOrNull(1) as? JsonPrimitive ?: continue
            if (!n.isString) {
                n.doubleOrNull?.let { return it }
            }
        }
        return fallback
    }
    if (value is JsonArray) {
        for (el in value) {
            if (el is JsonPrimitive && !el.isString) {
                el.doubleOrNull?.let { return it }
            }
        }
    }
    return fallback
}
