/*
 * Defines an immutable proto3 message for one point on a route and the Wire adapter that sizes,
 * encodes, decodes and redacts it. The point carries coordinates, an id, origin, destination and
 * real-route flags, a distance, optional labels, avatar settings and nested 3D models. Values
 * enter through the constructor or through `decode`, which gathers tags into locals and builds one
 * instance at the end. `encodedSize` and both `encode` methods walk the same fields with the same
 * skip rules, so the size they report matches the bytes written. Fields read from the wire but
 * unknown here are kept in `unknownFields` and written back on encode, so they survive a round
 * trip. `hashCode` caches its result in the base class.
 */
package com.obtarix.routemap

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import com.squareup.wire.`internal`.sanitize
import okio.ByteString

/**
 * Fields marked OMIT_IDENTITY are left off the wire while they hold their default (0.0, false, or
 * the default id), so an absent latitude and a latitude of 0.0 decode the same. Nullable fields
 * are written only when non-null, so for `place_label`, `country_code` and the other nullable
 * fields, null stays distinct from a set value. The two list parameters have no property here;
 * they are declared in the body so they can be copied first.
 */
class RoutePoint(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val latitude: kotlin.Double = 0.0,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val longitude: kotlin.Double = 0.0,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 2,
    )
    val id: kotlin.String = "",
    @field:WireField(
        tag = 4,
        adapter = "com.obtarix.routemap.ThreeDModel#ADAPTER",
        schemaIndex = 3,
    )
    val model: ThreeDModel? = null,
    @field:WireField(
        tag = 5,
        adapter = "com.obtarix.routemap.Annotation#ADAPTER",
        schemaIndex = 4,
    )
    val route_annotation: Annotation? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 5,
    )
    val is_destination: kotlin.Boolean = false,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 6,
    )
    val is_origin: kotlin.Boolean = false,
    @field:WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 7,
    )
    val is_real_route: kotlin.Boolean = false,
    @field:WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 8,
    )
    val real_distance: kotlin.Double = 0.0,
    @field:WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 9,
    )
    val place_label: kotlin.String? = null,
    @field:WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 10,
    )
    val country_code: kotlin.String? = null,
    @field:WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 11,
    )
    val avatar_image_uri: kotlin.String? = null,
    @field:WireField(
        tag = 13,
        adapter = "com.obtarix.routemap.AvatarAnimationType#ADAPTER",
        schemaIndex = 12,
    )
    val avatar_animation_type: AvatarAnimationType? = null,
    @field:WireField(
        tag = 14,
        adapter = "com.obtarix.routemap.AvatarFrameStyle#ADAPTER",
        schemaIndex = 13,
    )
    val avatar_frame_style: AvatarFrameStyle? = null,
    @field:WireField(
        tag = 15,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 14,
    )
    val avatar_border_color: kotlin.Int? = null,
    avatar_image_uris: List<kotlin.String> = emptyList(),
    @field:WireField(
        tag = 17,
        adapter = "com.obtarix.routemap.ThreeDModel#ADAPTER",
        schemaIndex = 16,
    )
    val effect: ThreeDModel? = null,
    models: List<ThreeDModel> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<RoutePoint, Nothing>(ADAPTER, unknownFields) {
    // Tag 16 belongs between `avatar_border_color` (15) and `effect` (17) in schema order, even
    // though the property is declared in the class body.
    @field:WireField(
        tag = 16,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        schemaIndex = 15,
    )
    // This property shadows the constructor parameter of the same name, so the message stores what
    // `immutableCopyOf` returns rather than the caller's list object. The string passed in is the
    // field name.
    val avatar_image_uris: List<kotlin.String> = immutableCopyOf("avatar_image_uris", avatar_image_uris)

    @field:WireField(
        tag = 18,
        adapter = "com.obtarix.routemap.ThreeDModel#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 17,
    )
    // Same shadowing as `avatar_image_uris`: the stored list is the result of `immutableCopyOf`,
    // never the list object the caller passed.
    val models: List<ThreeDModel> = immutableCopyOf("models", models)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // Hidden from Kotlin callers and always throws `AssertionError`; use `copy` to derive a
    // changed point.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // Starts with a reference check, then compares `unknownFields` before any schema field. Two
    // points with the same values but different preserved unknown bytes are therefore not equal.
    // Lists are compared element by element in order.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RoutePoint) return false
        if (unknownFields != other.unknownFields) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (id != other.id) return false
        if (model != other.model) return false
        if (route_annotation != other.route_annotation) return false
        if (is_destination != other.is_destination) return false
        if (is_origin != other.is_origin) return false
        if (is_real_route != other.is_real_route) return false
        if (real_distance != other.real_distance) return false
        if (place_label != other.place_label) return false
        if (country_code != other.country_code) return false
        if (avatar_image_uri != other.avatar_image_uri) return false
        if (avatar_animation_type != other.avatar_animation_type) return false
        if (avatar_frame_style != other.avatar_frame_style) return false
        if (avatar_border_color != other.avatar_border_color) return false
        if (avatar_image_uris != other.avatar_image_uris) return false
        if (effect != other.effect) return false
        if (models != other.models) return false
        return true
    }

    // The hash is cached in the base class's `hashCode` field, and 0 means "not computed yet". If
    // the fold really produces 0, it is recomputed on every call. Each step is `result * 37 +
    // fieldHash`, and a null field adds 0. For example, a running result of 5 followed by a null
    // `model` becomes 185. Int overflow wraps silently, which is acceptable for a hash.
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + latitude.hashCode()
            result = result * 37 + longitude.hashCode()
            result = result * 37 + id.hashCode()
            result = result * 37 + (model?.hashCode() ?: 0)
            result = result * 37 + (route_annotation?.hashCode() ?: 0)
            result = result * 37 + is_destination.hashCode()
            result = result * 37 + is_origin.hashCode()
            result = result * 37 + is_real_route.hashCode()
            result = result * 37 + real_distance.hashCode()
            result = result * 37 + (place_label?.hashCode() ?: 0)
            result = result * 37 + (country_code?.hashCode() ?: 0)
            result = result * 37 + (avatar_image_uri?.hashCode() ?: 0)
            result = result * 37 + (avatar_animation_type?.hashCode() ?: 0)
            result = result * 37 + (avatar_frame_style?.hashCode() ?: 0)
            result = result * 37 + (avatar_border_color?.hashCode() ?: 0)
            result = result * 37 + avatar_image_uris.hashCode()
            result = result * 37 + (effect?.hashCode() ?: 0)
            result = result * 37 + models.hashCode()
            super.hashCode = result
        }
        return result
    }

    // Scalar and OMIT_IDENTITY fields are always listed, nullable fields only when non-null, and
    // lists only when non-empty. String values pass through `sanitize` before being printed.
    // Nested messages use their own `toString`.
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """latitude=$latitude"""
        result += """longitude=$longitude"""
        result += """id=${sanitize(id)}"""
        if (model != null) result += """model=$model"""
        if (route_annotation != null) result += """route_annotation=$route_annotation"""
        result += """is_destination=$is_destination"""
        result += """is_origin=$is_origin"""
        result += """is_real_route=$is_real_route"""
        result += """real_distance=$real_distance"""
        if (place_label != null) result += """place_label=${sanitize(place_label)}"""
        if (country_code != null) result += """country_code=${sanitize(country_code)}"""
        if (avatar_image_uri != null) result += """avatar_image_uri=${sanitize(avatar_image_uri)}"""
        if (avatar_animation_type != null) result += """avatar_animation_type=$avatar_animation_type"""
        if (avatar_frame_style != null) result += """avatar_frame_style=$avatar_frame_style"""
        if (avatar_border_color != null) result += """avatar_border_color=$avatar_border_color"""
        if (avatar_image_uris.isNotEmpty()) result += """avatar_image_uris=${sanitize(avatar_image_uris)}"""
        if (effect != null) result += """effect=$effect"""
        if (models.isNotEmpty()) result += """models=$models"""
        return result.joinToString(prefix = "RoutePoint{", separator = ", ", postfix = "}")
    }

    // Any argument left out keeps this point's value. New lists go through the constructor again,
    // so they are copied by `immutableCopyOf` just like at first construction. Passing
    // `unknownFields` keeps preserved wire data unless it is replaced explicitly.
    fun copy(
        latitude: kotlin.Double = this.latitude,
        longitude: kotlin.Double = this.longitude,
        id: kotlin.String = this.id,
        model: ThreeDModel? = this.model,
        route_annotation: Annotation? = this.route_annotation,
        is_destination: kotlin.Boolean = this.is_destination,
        is_origin: kotlin.Boolean = this.is_origin,
        is_real_route: kotlin.Boolean = this.is_real_route,
        real_distance: kotlin.Double = this.real_distance,
        place_label: kotlin.String? = this.place_label,
        country_code: kotlin.String? = this.country_code,
        avatar_image_uri: kotlin.String? = this.avatar_image_uri,
        avatar_animation_type: AvatarAnimationType? = this.avatar_animation_type,
        avatar_frame_style: AvatarFrameStyle? = this.avatar_frame_style,
        avatar_border_color: kotlin.Int? = this.avatar_border_color,
        avatar_image_uris: List<kotlin.String> = this.avatar_image_uris,
        effect: ThreeDModel? = this.effect,
        models: List<ThreeDModel> = this.models,
        unknownFields: ByteString = this.unknownFields,
    ): RoutePoint = RoutePoint(latitude, longitude, id, model, route_annotation, is_destination,
            is_origin, is_real_route, real_distance, place_label, country_code, avatar_image_uri,
            avatar_animation_type, avatar_frame_style, avatar_border_color, avatar_image_uris,
            effect, models, unknownFields)

    companion object {
        // Fixed serialization version for the Java-serializable base message.
        private const val serialVersionUID: Long = 0L

        // This adapter is passed to the `Message` superclass constructor. It is LENGTH_DELIMITED
        // because a message nested in another is written as a length-prefixed blob. The type URL,
        // proto3 syntax and source file `route.proto` describe the schema this class mirrors.
        @JvmField
        val ADAPTER: ProtoAdapter<RoutePoint> = object : ProtoAdapter<RoutePoint>(
            FieldEncoding.LENGTH_DELIMITED,
            RoutePoint::class,
            "type.googleapis.com/RoutePoint",
            Syntax.PROTO_3,
            null,
            "route.proto"
        ) {
            // Must count exactly the bytes that `encode` writes, because length-delimited framing
            // of this message inside another one relies on this figure. The preserved unknown
            // bytes are counted as-is. Defaults are skipped with the same tests `encode` uses.
            // `.equals(0.0)` takes a boxed argument, so -0.0 is not treated as the default: -0.0
            // is counted and written, while 0.0 is skipped.
            override fun encodedSize(value: RoutePoint): Int {
                var size = value.unknownFields.size
                if (!value.latitude.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.latitude)
                if (!value.longitude.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.longitude)
                if (value.id != "") size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.id)
                // Nullable and repeated fields go straight to their adapters, which add nothing
                // for a null value or an empty list.
                size += ThreeDModel.ADAPTER.encodedSizeWithTag(4, value.model)
                size += Annotation.ADAPTER.encodedSizeWithTag(5, value.route_annotation)
                if (value.is_destination) size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.is_destination)
                if (value.is_origin) size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.is_origin)
                if (value.is_real_route) size += ProtoAdapter.BOOL.encodedSizeWithTag(8, value.is_real_route)
                if (!value.real_distance.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(9, value.real_distance)
                size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.place_label)
                size += ProtoAdapter.STRING.encodedSizeWithTag(11, value.country_code)
                size += ProtoAdapter.STRING.encodedSizeWithTag(12, value.avatar_image_uri)
                size += AvatarAnimationType.ADAPTER.encodedSizeWithTag(13, value.avatar_animation_type)
                size += AvatarFrameStyle.ADAPTER.encodedSizeWithTag(14, value.avatar_frame_style)
                size += ProtoAdapter.INT32.encodedSizeWithTag(15, value.avatar_border_color)
                // A repeated string field adds one tagged, length-prefixed entry per element. Two
                // URIs therefore cost two tag headers plus their bytes.
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(16, value.avatar_image_uris)
                size += ThreeDModel.ADAPTER.encodedSizeWithTag(17, value.effect)
                size += ThreeDModel.ADAPTER.asRepeated().encodedSizeWithTag(18, value.models)
                return size
            }

            // Forward writer: fields are emitted in ascending tag order, and the preserved unknown
            // bytes are appended after all known fields.
            override fun encode(writer: ProtoWriter, value: RoutePoint) {
                if (!value.latitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.latitude)
                if (!value.longitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.longitude)
                if (value.id != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.id)
                // Message-typed and nullable fields have no default check here; the adapter writes
                // nothing when the value is null.
                ThreeDModel.ADAPTER.encodeWithTag(writer, 4, value.model)
                Annotation.ADAPTER.encodeWithTag(writer, 5, value.route_annotation)
                if (value.is_destination) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_destination)
                if (value.is_origin) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.is_origin)
                if (value.is_real_route) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.is_real_route)
                if (!value.real_distance.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.real_distance)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.place_label)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.country_code)
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.avatar_image_uri)
                AvatarAnimationType.ADAPTER.encodeWithTag(writer, 13, value.avatar_animation_type)
                AvatarFrameStyle.ADAPTER.encodeWithTag(writer, 14, value.avatar_frame_style)
                ProtoAdapter.INT32.encodeWithTag(writer, 15, value.avatar_border_color)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 16, value.avatar_image_uris)
                ThreeDModel.ADAPTER.encodeWithTag(writer, 17, value.effect)
                ThreeDModel.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.models)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end backwards. Visiting unknown fields
            // first and then tags 18 down to 1 therefore yields the same byte order as the forward
            // `encode`. Changing the order here, or adding a field without mirroring it in the
            // forward `encode`, makes the two outputs differ.
            override fun encode(writer: ReverseProtoWriter, value: RoutePoint) {
                writer.writeBytes(value.unknownFields)
                ThreeDModel.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.models)
                ThreeDModel.ADAPTER.encodeWithTag(writer, 17, value.effect)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 16, value.avatar_image_uris)
                ProtoAdapter.INT32.encodeWithTag(writer, 15, value.avatar_border_color)
                AvatarFrameStyle.ADAPTER.encodeWithTag(writer, 14, value.avatar_frame_style)
                AvatarAnimationType.ADAPTER.encodeWithTag(writer, 13, value.avatar_animation_type)
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.avatar_image_uri)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, value.country_code)
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.place_label)
                if (!value.real_distance.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.real_distance)
                if (value.is_real_route) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.is_real_route)
                if (value.is_origin) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.is_origin)
                if (value.is_destination) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_destination)
                Annotation.ADAPTER.encodeWithTag(writer, 5, value.route_annotation)
                ThreeDModel.ADAPTER.encodeWithTag(writer, 4, value.model)
                if (value.id != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.id)
                if (!value.longitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.longitude)
                if (!value.latitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.latitude)
            }

            // The local defaults equal the constructor defaults, so any tag missing from the input
            // leaves that field at its default. When a singular tag appears more than once, the
            // value read last is the one kept.
            override fun decode(reader: ProtoReader): RoutePoint {
                var latitude: kotlin.Double = 0.0
                var longitude: kotlin.Double = 0.0
                var id: kotlin.String = ""
                var model: ThreeDModel? = null
                var route_annotation: Annotation? = null
                var is_destination: kotlin.Boolean = false
                var is_origin: kotlin.Boolean = false
                var is_real_route: kotlin.Boolean = false
                var real_distance: kotlin.Double = 0.0
                var place_label: kotlin.String? = null
                var country_code: kotlin.String? = null
                var avatar_image_uri: kotlin.String? = null
                var avatar_animation_type: AvatarAnimationType? = null
                var avatar_frame_style: AvatarFrameStyle? = null
                var avatar_border_color: kotlin.Int? = null
                val avatar_image_uris = mutableListOf<kotlin.String>()
                var effect: ThreeDModel? = null
                val models = mutableListOf<ThreeDModel>()
                // The token returned here must be handed back to `endMessageAndGetUnknownFields`
                // after the loop so the reader can close this message's bounds.
                val token = reader.beginMessage()
                while (true) {
                    // `nextTag` returns -1 once this message's bytes are used up. Any tag not
                    // listed below is read as an unknown field and kept for re-encoding.
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        1 -> latitude = ProtoAdapter.DOUBLE.decode(reader)
                        2 -> longitude = ProtoAdapter.DOUBLE.decode(reader)
                        3 -> id = ProtoAdapter.STRING.decode(reader)
                        4 -> model = ThreeDModel.ADAPTER.decode(reader)
                        5 -> route_annotation = Annotation.ADAPTER.decode(reader)
                        6 -> is_destination = ProtoAdapter.BOOL.decode(reader)
                        7 -> is_origin = ProtoAdapter.BOOL.decode(reader)
                        8 -> is_real_route = ProtoAdapter.BOOL.decode(reader)
                        9 -> real_distance = ProtoAdapter.DOUBLE.decode(reader)
                        10 -> place_label = ProtoAdapter.STRING.decode(reader)
                        11 -> country_code = ProtoAdapter.STRING.decode(reader)
                        12 -> avatar_image_uri = ProtoAdapter.STRING.decode(reader)
                        // An enum number this build does not know makes the adapter throw. The raw
                        // number is then stored as an unknown varint under tag 13 and the property
                        // keeps its previous value, so decoding does not fail and the number is
                        // written back on encode.
                        13 -> try {
                            avatar_animation_type = AvatarAnimationType.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        // Same handling as tag 13: an unrecognised frame style number is kept as
                        // an unknown varint under tag 14 instead of failing the decode.
                        14 -> try {
                            avatar_frame_style = AvatarFrameStyle.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        15 -> avatar_border_color = ProtoAdapter.INT32.decode(reader)
                        // Each occurrence appends one element, so the list keeps wire order, and
                        // several tag-16 entries build up the list.
                        16 -> avatar_image_uris.add(ProtoAdapter.STRING.decode(reader))
                        17 -> effect = ThreeDModel.ADAPTER.decode(reader)
                        // Each tag-18 occurrence decodes one more nested model and appends it in
                        // order.
                        18 -> models.add(ThreeDModel.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Returns the bytes of every field passed to `readUnknownField` or
                // `addUnknownField` during the loop, which then live on in the new instance.
                val unknownFields = reader.endMessageAndGetUnknownFields(token)
                // The mutable lists built during decoding are passed in here and copied by the
                // constructor, so later changes to the locals cannot reach the message.
                return RoutePoint(
                    latitude = latitude,
                    longitude = longitude,
                    id = id,
                    model = model,
                    route_annotation = route_annotation,
                    is_destination = is_destination,
                    is_origin = is_origin,
                    is_real_route = is_real_route,
                    real_distance = real_distance,
                    place_label = place_label,
                    country_code = country_code,
                    avatar_image_uri = avatar_image_uri,
                    avatar_animation_type = avatar_animation_type,
                    avatar_frame_style = avatar_frame_style,
                    avatar_border_color = avatar_border_color,
                    avatar_image_uris = avatar_image_uris,
                    effect = effect,
                    models = models,
                    unknownFields = unknownFields,
                )
            }

            // Nested messages in `model`, `route_annotation`, `effect` and each entry of `models`
            // are redacted with their own adapters. The preserved unknown bytes are dropped,
            // because their contents cannot be checked. Scalar, string and enum fields are kept
            // unchanged.
            override fun redact(value: RoutePoint): RoutePoint = value.copy(
                model = value.model?.let { ThreeDModel.ADAPTER.redact(it) },
                route_annotation = value.route_annotation?.let { Annotation.ADAPTER.redact(it) },
                effect = value.effect?.let { ThreeDModel.ADAPTER.redact(it) },
                models = value.models.redactElements(ThreeDModel.ADAPTER),
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
