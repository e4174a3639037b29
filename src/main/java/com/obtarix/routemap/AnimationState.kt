/*
 * Holds the settings of a route map animation as an immutable proto3 message and converts it to
 * and from protobuf bytes with the Wire library. Callers build instances through the constructor,
 * where every argument has a proto3 default, and change them through copy. The companion ADAPTER
 * does all byte work. Decode reads tags in any order into locals and then builds one instance; the
 * encoders write only fields that differ from their defaults, plus any bytes the decoder did not
 * recognise. encodedSize, encode and the reverse encode test the same conditions and must be
 * changed together.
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
import com.squareup.wire.internal.immutableCopyOf
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * Every value is fixed at construction, and copy builds a new instance for any change. Bytes the
 * decoder did not recognise are kept in unknownFields and written back on encode, so a round trip
 * through this class keeps data it has no field for.
 */
class AnimationState(
    model_size: Float = 0f,
    video_duration: Int = 0,
    flag: Flag? = null,
    distance: Distance? = null,
    cover_image: CoverImage? = null,
    aspect_ratio: AspectRatio = AspectRatio.RATIO_1_1,
    resolution: Resolution = Resolution.RESOLUTION_HD,
    line_style: LineStyle? = null,
    selected_map_id: Int = 0,
    projection_name: Projection = Projection.MERCATOR,
    show_map_labels: Boolean = false,
    geocode_mode: GeocodeMode = GeocodeMode.GEOCODE_MODE_COUNTRY,
    place_label_style: PlaceLabelStyle = PlaceLabelStyle.PLACE_LABEL_STYLE_PIN,
    place_label_color: Int = 0,
    place_label_visibility: VisibilityStyle = VisibilityStyle.VISIBILITY_STYLE_CURRENT,
    place_label_scale: Float = 0f,
    smoothening_factor: Float = 0f,
    localise_map: Boolean = false,
    country_highlight_config: CountryHighlightConfig? = null,
    animation_style: AnimationStyle? = null,
    avatar_scale: Float = 0f,
    highlight_mode: HighlightMode = HighlightMode.HIGHLIGHT_MODE_STOP_IN,
    playback_speed: Int = 0,
    model_scale_multipliers: Map<String, Double> = emptyMap(),
    place_label_hide_flag: Boolean = false,
    schema_version: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<AnimationState, Nothing>(ADAPTER, unknownFields) {
    /**
     * Stored as a protobuf fixed32 float, so a non-zero value costs one key byte plus four data
     * bytes, five in total; 0f is left out of the output.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val model_size: Float = model_size

    /**
     * INT32 field: a negative value such as -1 is sign-extended and written as a ten-byte varint,
     * while 0 is not written at all.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val video_duration: Int = video_duration

    /**
     * Nested message fields use null for absent; nothing is written for the tag when null, and
     * decode leaves null when the tag never appears.
     */
    @WireField(
        tag = 3,
        adapter = "com.obtarix.routemap.Flag#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 2,
    )
    val flag: Flag? = flag

    @WireField(
        tag = 4,
        adapter = "com.obtarix.routemap.Distance#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 3,
    )
    val distance: Distance? = distance

    @WireField(
        tag = 5,
        adapter = "com.obtarix.routemap.CoverImage#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 4,
    )
    val cover_image: CoverImage? = cover_image

    /**
     * Enum field whose default RATIO_1_1 is never written; decode falls back to it when tag 6 is
     * missing or carries a number the enum does not define.
     */
    @WireField(
        tag = 6,
        adapter = "com.obtarix.routemap.AspectRatio#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 5,
    )
    val aspect_ratio: AspectRatio = aspect_ratio

    @WireField(
        tag = 7,
        adapter = "com.obtarix.routemap.Resolution#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 6,
    )
    val resolution: Resolution = resolution

    /**
     * Tags 8 and 11 are not declared by any field, so records with those tags from another writer
     * go to unknownFields instead of a field.
     */
    @WireField(
        tag = 9,
        adapter = "com.obtarix.routemap.LineStyle#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 7,
    )
    val line_style: LineStyle? = line_style

    @WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 8,
    )
    val selected_map_id: Int = selected_map_id

    /**
     * Declared with tag 27 but tenth in schema order, so both encoders place it between tags 10
     * and 12. Decoders match on the tag, so this position does not change the decoded value. Its
     * two-byte key is needed because 27 shl 3 = 216 exceeds 127. The default MERCATOR is omitted.
     */
    @WireField(
        tag = 27,
        adapter = "com.obtarix.routemap.Projection#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 9,
    )
    val projection_name: Projection = projection_name

    @WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 10,
    )
    val show_map_labels: Boolean = show_map_labels

    @WireField(
        tag = 13,
        adapter = "com.obtarix.routemap.GeocodeMode#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 11,
    )
    val geocode_mode: GeocodeMode = geocode_mode

    @WireField(
        tag = 14,
        adapter = "com.obtarix.routemap.PlaceLabelStyle#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 12,
    )
    val place_label_style: PlaceLabelStyle = place_label_style

    @WireField(
        tag = 15,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 13,
    )
    val place_label_color: Int = place_label_color

    @WireField(
        tag = 16,
        adapter = "com.obtarix.routemap.VisibilityStyle#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 14,
    )
    val place_label_visibility: VisibilityStyle = place_label_visibility

    @WireField(
        tag = 17,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 15,
    )
    val place_label_scale: Float = place_label_scale

    @WireField(
        tag = 18,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 16,
    )
    val smoothening_factor: Float = smoothening_factor

    @WireField(
        tag = 19,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 17,
    )
    val localise_map: Boolean = localise_map

    /**
     * Unlike the neighbouring fields, its annotation carries no OMIT_IDENTITY label, and both
     * encoders pass the value to its adapter without a null check of their own.
     */
    @WireField(
        tag = 20,
        adapter = "com.obtarix.routemap.CountryHighlightConfig#ADAPTER",
        schemaIndex = 18,
    )
    val country_highlight_config: CountryHighlightConfig? = country_highlight_config

    @WireField(
        tag = 21,
        adapter = "com.obtarix.routemap.AnimationStyle#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 19,
    )
    val animation_style: AnimationStyle? = animation_style

    @WireField(
        tag = 22,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 20,
    )
    val avatar_scale: Float = avatar_scale

    @WireField(
        tag = 23,
        adapter = "com.obtarix.routemap.HighlightMode#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 21,
    )
    val highlight_mode: HighlightMode = highlight_mode

    @WireField(
        tag = 24,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 22,
    )
    val playback_speed: Int = playback_speed

    /**
     * Map field: on the wire each entry is its own tag-25 record holding a string key and a double
     * value. The constructor stores a read-only copy from immutableCopyOf, so later changes to the
     * caller's map do not reach this instance.
     */
    @WireField(
        tag = 25,
        keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        schemaIndex = 23,
    )
    val model_scale_multipliers: Map<String, Double> =
            immutableCopyOf("model_scale_multipliers", model_scale_multipliers)

    @WireField(
        tag = 26,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 24,
    )
    val place_label_hide_flag: Boolean = place_label_hide_flag

    /**
     * Declared UINT32 but held in a signed Int, so values above Int.MAX_VALUE appear negative; -1
     * here means 4294967295 on the wire and is written as a five-byte varint. Tag 100 needs a
     * two-byte key (100 shl 3 = 800), so a value of 3 costs three bytes in all. JSON uses the name
     * schemaVersion.
     */
    @WireField(
        tag = 100,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        jsonName = "schemaVersion",
        schemaIndex = 25,
    )
    val schema_version: Int = schema_version

    /**
     * Hidden from Kotlin callers by the HIDDEN deprecation level; the body always throws
     * AssertionError, so changed instances must come from copy.
     */
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Compares unknownFields first, so two messages with the same known fields but different
     * unrecognised bytes are unequal. The Float fields are compared with Kotlin's == on primitive
     * Float, under which 0f equals -0f and NaN never equals itself. The map comparison ignores
     * entry order.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AnimationState) return false
        if (unknownFields != other.unknownFields) return false
        if (model_size != other.model_size) return false
        if (video_duration != other.video_duration) return false
        if (flag != other.flag) return false
        if (distance != other.distance) return false
        if (cover_image != other.cover_image) return false
        if (aspect_ratio != other.aspect_ratio) return false
        if (resolution != other.resolution) return false
        if (line_style != other.line_style) return false
        if (selected_map_id != other.selected_map_id) return false
        if (projection_name != other.projection_name) return false
        if (show_map_labels != other.show_map_labels) return false
        if (geocode_mode != other.geocode_mode) return false
        if (place_label_style != other.place_label_style) return false
        if (place_label_color != other.place_label_color) return false
        if (place_label_visibility != other.place_label_visibility) return false
        if (place_label_scale != other.place_label_scale) return false
        if (smoothening_factor != other.smoothening_factor) return false
        if (localise_map != other.localise_map) return false
        if (country_highlight_config != other.country_highlight_config) return false
        if (animation_style != other.animation_style) return false
        if (avatar_scale != other.avatar_scale) return false
        if (highlight_mode != other.highlight_mode) return false
        if (playback_speed != other.playback_speed) return false
        if (model_scale_multipliers != other.model_scale_multipliers) return false
        if (place_label_hide_flag != other.place_label_hide_flag) return false
        if (schema_version != other.schema_version) return false
        return true
    }

    /**
     * Caches the result in the hashCode field inherited from Message, where 0 means not yet
     * computed; a message whose hash works out to exactly 0 is therefore recomputed on each call.
     * The hash starts from unknownFields and folds in each field with a multiplier of 37. A null
     * nested message contributes 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + model_size.hashCode()
            result = result * 37 + video_duration.hashCode()
            result = result * 37 + flag.hashCode()
            result = result * 37 + distance.hashCode()
            result = result * 37 + cover_image.hashCode()
            result = result * 37 + aspect_ratio.hashCode()
            result = result * 37 + resolution.hashCode()
            result = result * 37 + line_style.hashCode()
            result = result * 37 + selected_map_id.hashCode()
            result = result * 37 + projection_name.hashCode()
            result = result * 37 + show_map_labels.hashCode()
            result = result * 37 + geocode_mode.hashCode()
            result = result * 37 + place_label_style.hashCode()
            result = result * 37 + place_label_color.hashCode()
            result = result * 37 + place_label_visibility.hashCode()
            result = result * 37 + place_label_scale.hashCode()
            result = result * 37 + smoothening_factor.hashCode()
            result = result * 37 + localise_map.hashCode()
            result = result * 37 + country_highlight_config.hashCode()
            result = result * 37 + animation_style.hashCode()
            result = result * 37 + avatar_scale.hashCode()
            result = result * 37 + highlight_mode.hashCode()
            result = result * 37 + playback_speed.hashCode()
            result = result * 37 + model_scale_multipliers.hashCode()
            result = result * 37 + place_label_hide_flag.hashCode()
            result = result * 37 + schema_version.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Scalars and enums are always listed, even at their defaults, but null nested messages and an
     * empty map are skipped. A default instance therefore starts "AnimationState{model_size=0.0,
     * video_duration=0, ...". No field is masked here; use ADAPTER.redact first when output must
     * hide nested messages.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "model_size=$model_size"
        result += "video_duration=$video_duration"
        if (flag != null) result += "flag=$flag"
        if (distance != null) result += "distance=$distance"
        if (cover_image != null) result += "cover_image=$cover_image"
        result += "aspect_ratio=$aspect_ratio"
        result += "resolution=$resolution"
        if (line_style != null) result += "line_style=$line_style"
        result += "selected_map_id=$selected_map_id"
        result += "projection_name=$projection_name"
        result += "show_map_labels=$show_map_labels"
        result += "geocode_mode=$geocode_mode"
        result += "place_label_style=$place_label_style"
        result += "place_label_color=$place_label_color"
        result += "place_label_visibility=$place_label_visibility"
        result += "place_label_scale=$place_label_scale"
        result += "smoothening_factor=$smoothening_factor"
        result += "localise_map=$localise_map"
        if (country_highlight_config != null) result +=
                "country_highlight_config=$country_highlight_config"
        if (animation_style != null) result += "animation_style=$animation_style"
        result += "avatar_scale=$avatar_scale"
        result += "highlight_mode=$highlight_mode"
        result += "playback_speed=$playback_speed"
        if (model_scale_multipliers.isNotEmpty()) result +=
                "model_scale_multipliers=$model_scale_multipliers"
        result += "place_label_hide_flag=$place_label_hide_flag"
        result += "schema_version=$schema_version"
        return result.joinToString(prefix = "AnimationState{", separator = ", ", postfix = "}")
    }

    /**
     * Every parameter defaults to the current value, so copy(playback_speed = 2) changes only that
     * field and keeps unknownFields as they are. A new map argument goes through the constructor's
     * read-only copy again.
     */
    fun copy(
        model_size: Float = this.model_size,
        video_duration: Int = this.video_duration,
        flag: Flag? = this.flag,
        distance: Distance? = this.distance,
        cover_image: CoverImage? = this.cover_image,
        aspect_ratio: AspectRatio = this.aspect_ratio,
        resolution: Resolution = this.resolution,
        line_style: LineStyle? = this.line_style,
        selected_map_id: Int = this.selected_map_id,
        projection_name: Projection = this.projection_name,
        show_map_labels: Boolean = this.show_map_labels,
        geocode_mode: GeocodeMode = this.geocode_mode,
        place_label_style: PlaceLabelStyle = this.place_label_style,
        place_label_color: Int = this.place_label_color,
        place_label_visibility: VisibilityStyle = this.place_label_visibility,
        place_label_scale: Float = this.place_label_scale,
        smoothening_factor: Float = this.smoothening_factor,
        localise_map: Boolean = this.localise_map,
        country_highlight_config: CountryHighlightConfig? = this.country_highlight_config,
        animation_style: AnimationStyle? = this.animation_style,
        avatar_scale: Float = this.avatar_scale,
        highlight_mode: HighlightMode = this.highlight_mode,
        playback_speed: Int = this.playback_speed,
        model_scale_multipliers: Map<String, Double> = this.model_scale_multipliers,
        place_label_hide_flag: Boolean = this.place_label_hide_flag,
        schema_version: Int = this.schema_version,
        unknownFields: ByteString = this.unknownFields
    ): AnimationState =
            AnimationState(model_size, video_duration, flag, distance, cover_image, aspect_ratio,
            resolution, line_style, selected_map_id, projection_name, show_map_labels, geocode_mode,
            place_label_style, place_label_color, place_label_visibility, place_label_scale,
            smoothening_factor, localise_map, country_highlight_config, animation_style,
            avatar_scale, highlight_mode, playback_speed, model_scale_multipliers,
            place_label_hide_flag, schema_version, unknownFields)

    /**
     * The adapter is a single shared object, passed to Message by the constructor. The cached
     * hashCode is the only mutable state an instance has.
     */
    companion object {
        // LENGTH_DELIMITED is used because an embedded AnimationState is written as a
        // length-prefixed block. The type URL identifies this message when it is packed into
        // google.protobuf.Any. PROTO_3 is why fields at their default values are not written.
        @JvmField
        val ADAPTER: ProtoAdapter<AnimationState> = object : ProtoAdapter<AnimationState>(
            FieldEncoding.LENGTH_DELIMITED, 
            AnimationState::class, 
            "type.googleapis.com/AnimationState", 
            Syntax.PROTO_3, 
            null, 
            "animation_state.proto"
        ) {
            // Created on first use; Kotlin's lazy synchronises by default, so concurrent first
            // calls share one map adapter.
            private val model_scale_multipliersAdapter: ProtoAdapter<Map<String, Double>> by lazy {
                ProtoAdapter.newMapAdapter(STRING, DOUBLE)
            }

            // Must match encode condition for condition. A field counted here but not written, or
            // written but not counted, makes a parent's length prefix disagree with the bytes.
            // Example: model_size = 1.5f and schema_version = 3 with every other field at its
            // default gives 5 + 3 = 8 bytes, plus the size of unknownFields.
            override fun encodedSize(`value`: AnimationState): Int {
                var size = value.unknownFields.size
                // Float.equals compares bit patterns, so -0f does not equal 0f; -0f is counted and
                // written as five bytes, while 0f is skipped.
                if (!value.model_size.equals(0f)) size += FLOAT.encodedSizeWithTag(1, value.model_size)
                if (value.video_duration != 0) size += INT32.encodedSizeWithTag(2, value.video_duration)
                if (value.flag != null) size += Flag.ADAPTER.encodedSizeWithTag(3, value.flag)
                if (value.distance != null) size += Distance.ADAPTER.encodedSizeWithTag(4, value.distance)
                if (value.cover_image != null) size += CoverImage.ADAPTER.encodedSizeWithTag(5, value.cover_image)
                if (value.aspect_ratio != AspectRatio.RATIO_1_1) size +=
                        AspectRatio.ADAPTER.encodedSizeWithTag(6, value.aspect_ratio)
                if (value.resolution != Resolution.RESOLUTION_HD) size +=
                        Resolution.ADAPTER.encodedSizeWithTag(7, value.resolution)
                if (value.line_style != null) size += LineStyle.ADAPTER.encodedSizeWithTag(9, value.line_style)
                if (value.selected_map_id != 0) size += INT32.encodedSizeWithTag(10,
                        value.selected_map_id)
                if (value.projection_name != Projection.MERCATOR) size +=
                        Projection.ADAPTER.encodedSizeWithTag(27, value.projection_name)
                if (value.show_map_labels) size += BOOL.encodedSizeWithTag(12, value.show_map_labels)
                if (value.geocode_mode != GeocodeMode.GEOCODE_MODE_COUNTRY) size +=
                        GeocodeMode.ADAPTER.encodedSizeWithTag(13, value.geocode_mode)
                if (value.place_label_style != PlaceLabelStyle.PLACE_LABEL_STYLE_PIN) size +=
                        PlaceLabelStyle.ADAPTER.encodedSizeWithTag(14, value.place_label_style)
                if (value.place_label_color != 0) size += INT32.encodedSizeWithTag(15,
                        value.place_label_color)
                if (value.place_label_visibility != VisibilityStyle.VISIBILITY_STYLE_CURRENT) size +=
                        VisibilityStyle.ADAPTER.encodedSizeWithTag(16, value.place_label_visibility)
                if (!value.place_label_scale.equals(0f)) size += FLOAT.encodedSizeWithTag(17,
                        value.place_label_scale)
                if (!value.smoothening_factor.equals(0f)) size += FLOAT.encodedSizeWithTag(18,
                        value.smoothening_factor)
                if (value.localise_map) size += BOOL.encodedSizeWithTag(19, value.localise_map)
                // Passed to the adapter as is, null included, with no guard like the nested fields
                // around it.
                size += CountryHighlightConfig.ADAPTER.encodedSizeWithTag(20,
                        value.country_highlight_config)
                if (value.animation_style != null) size += AnimationStyle.ADAPTER.encodedSizeWithTag(21, value.animation_style)
                if (!value.avatar_scale.equals(0f)) size += FLOAT.encodedSizeWithTag(22,
                        value.avatar_scale)
                if (value.highlight_mode != HighlightMode.HIGHLIGHT_MODE_STOP_IN) size +=
                        HighlightMode.ADAPTER.encodedSizeWithTag(23, value.highlight_mode)
                if (value.playback_speed != 0) size += INT32.encodedSizeWithTag(24,
                        value.playback_speed)
                // The map is sized as a whole; its adapter counts one tag-25 record per entry, so
                // an empty map adds nothing.
                size += model_scale_multipliersAdapter.encodedSizeWithTag(25,
                        value.model_scale_multipliers)
                if (value.place_label_hide_flag) size += BOOL.encodedSizeWithTag(26,
                        value.place_label_hide_flag)
                if (value.schema_version != 0) size += UINT32.encodedSizeWithTag(100,
                        value.schema_version)
                return size
            }

            // Writes in schema order, which puts tag 27 after tag 10. Each field sits behind the
            // same default check as encodedSize. unknownFields are appended last, so preserved
            // bytes follow the known fields.
            override fun encode(writer: ProtoWriter, `value`: AnimationState) {
                if (!value.model_size.equals(0f)) FLOAT.encodeWithTag(writer, 1, value.model_size)
                if (value.video_duration != 0) INT32.encodeWithTag(writer, 2, value.video_duration)
                if (value.flag != null) Flag.ADAPTER.encodeWithTag(writer, 3, value.flag)
                if (value.distance != null) Distance.ADAPTER.encodeWithTag(writer, 4, value.distance)
                if (value.cover_image != null) CoverImage.ADAPTER.encodeWithTag(writer, 5, value.cover_image)
                if (value.aspect_ratio != AspectRatio.RATIO_1_1) AspectRatio.ADAPTER.encodeWithTag(writer, 6, value.aspect_ratio)
                if (value.resolution != Resolution.RESOLUTION_HD) Resolution.ADAPTER.encodeWithTag(writer, 7, value.resolution)
                if (value.line_style != null) LineStyle.ADAPTER.encodeWithTag(writer, 9, value.line_style)
                if (value.selected_map_id != 0) INT32.encodeWithTag(writer, 10, value.selected_map_id)
                if (value.projection_name != Projection.MERCATOR) Projection.ADAPTER.encodeWithTag(writer, 27, value.projection_name)
                if (value.show_map_labels) BOOL.encodeWithTag(writer, 12, value.show_map_labels)
                if (value.geocode_mode != GeocodeMode.GEOCODE_MODE_COUNTRY) GeocodeMode.ADAPTER.encodeWithTag(writer, 13, value.geocode_mode)
                if (value.place_label_style != PlaceLabelStyle.PLACE_LABEL_STYLE_PIN) PlaceLabelStyle.ADAPTER.encodeWithTag(writer, 14, value.place_label_style)
                if (value.place_label_color != 0) INT32.encodeWithTag(writer, 15, value.place_label_color)
                if (value.place_label_visibility != VisibilityStyle.VISIBILITY_STYLE_CURRENT) VisibilityStyle.ADAPTER.encodeWithTag(writer, 16, value.place_label_visibility)
                if (!value.place_label_scale.equals(0f)) FLOAT.encodeWithTag(writer, 17, value.place_label_scale)
                if (!value.smoothening_factor.equals(0f)) FLOAT.encodeWithTag(writer, 18, value.smoothening_factor)
                if (value.localise_map) BOOL.encodeWithTag(writer, 19, value.localise_map)
                CountryHighlightConfig.ADAPTER.encodeWithTag(writer, 20, value.country_highlight_config)
                if (value.animation_style != null) AnimationStyle.ADAPTER.encodeWithTag(writer, 21, value.animation_style)
                if (!value.avatar_scale.equals(0f)) FLOAT.encodeWithTag(writer, 22, value.avatar_scale)
                if (value.highlight_mode != HighlightMode.HIGHLIGHT_MODE_STOP_IN) HighlightMode.ADAPTER.encodeWithTag(writer, 23, value.highlight_mode)
                if (value.playback_speed != 0) INT32.encodeWithTag(writer, 24, value.playback_speed)
                model_scale_multipliersAdapter.encodeWithTag(writer, 25, value.model_scale_multipliers)
                if (value.place_label_hide_flag) BOOL.encodeWithTag(writer, 26, value.place_label_hide_flag)
                if (value.schema_version != 0) UINT32.encodeWithTag(writer, 100, value.schema_version)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from back to front, so the calls run in exactly
            // the opposite order to the forward encode. Writing unknownFields first places them
            // last in the finished output, and both encoders produce the same bytes. A new field
            // must be added to both, in mirrored positions.
            override fun encode(writer: ReverseProtoWriter, `value`: AnimationState) {
                writer.writeBytes(value.unknownFields)
                if (value.schema_version != 0) UINT32.encodeWithTag(writer, 100, value.schema_version)
                if (value.place_label_hide_flag) BOOL.encodeWithTag(writer, 26, value.place_label_hide_flag)
                model_scale_multipliersAdapter.encodeWithTag(writer, 25, value.model_scale_multipliers)
                if (value.playback_speed != 0) INT32.encodeWithTag(writer, 24, value.playback_speed)
                if (value.highlight_mode != HighlightMode.HIGHLIGHT_MODE_STOP_IN) HighlightMode.ADAPTER.encodeWithTag(writer, 23, value.highlight_mode)
                if (!value.avatar_scale.equals(0f)) FLOAT.encodeWithTag(writer, 22, value.avatar_scale)
                if (value.animation_style != null) AnimationStyle.ADAPTER.encodeWithTag(writer, 21, value.animation_style)
                CountryHighlightConfig.ADAPTER.encodeWithTag(writer, 20, value.country_highlight_config)
                if (value.localise_map) BOOL.encodeWithTag(writer, 19, value.localise_map)
                if (!value.smoothening_factor.equals(0f)) FLOAT.encodeWithTag(writer, 18, value.smoothening_factor)
                if (!value.place_label_scale.equals(0f)) FLOAT.encodeWithTag(writer, 17, value.place_label_scale)
                if (value.place_label_visibility != VisibilityStyle.VISIBILITY_STYLE_CURRENT) VisibilityStyle.ADAPTER.encodeWithTag(writer, 16, value.place_label_visibility)
                if (value.place_label_color != 0) INT32.encodeWithTag(writer, 15, value.place_label_color)
                if (value.place_label_style != PlaceLabelStyle.PLACE_LABEL_STYLE_PIN) PlaceLabelStyle.ADAPTER.encodeWithTag(writer, 14, value.place_label_style)
                if (value.geocode_mode != GeocodeMode.GEOCODE_MODE_COUNTRY) GeocodeMode.ADAPTER.encodeWithTag(writer, 13, value.geocode_mode)
                if (value.show_map_labels) BOOL.encodeWithTag(writer, 12, value.show_map_labels)
                if (value.projection_name != Projection.MERCATOR) Projection.ADAPTER.encodeWithTag(writer, 27, value.projection_name)
                if (value.selected_map_id != 0) INT32.encodeWithTag(writer, 10, value.selected_map_id)
                if (value.line_style != null) LineStyle.ADAPTER.encodeWithTag(writer, 9, value.line_style)
                if (value.resolution != Resolution.RESOLUTION_HD) Resolution.ADAPTER.encodeWithTag(writer, 7, value.resolution)
                if (value.aspect_ratio != AspectRatio.RATIO_1_1) AspectRatio.ADAPTER.encodeWithTag(writer, 6, value.aspect_ratio)
                if (value.cover_image != null) CoverImage.ADAPTER.encodeWithTag(writer, 5, value.cover_image)
                if (value.distance != null) Distance.ADAPTER.encodeWithTag(writer, 4, value.distance)
                if (value.flag != null) Flag.ADAPTER.encodeWithTag(writer, 3, value.flag)
                if (value.video_duration != 0) INT32.encodeWithTag(writer, 2, value.video_duration)
                if (!value.model_size.equals(0f)) FLOAT.encodeWithTag(writer, 1, value.model_size)
            }

            // Each local starts at the same default the constructor uses, so a tag that never
            // appears leaves that default. A repeated scalar or nested-message tag overwrites the
            // earlier value, so the last one wins. Tags not listed, including 8 and 11, are kept
            // as raw bytes through readUnknownField, and forEachTag returns all of them as
            // unknownFields.
            override fun decode(reader: ProtoReader): AnimationState {
                var model_size = 0f
                var video_duration = 0
                var flag: Flag? = null
                var distance: Distance? = null
                var cover_image: CoverImage? = null
                var aspect_ratio: AspectRatio = AspectRatio.RATIO_1_1
                var resolution: Resolution = Resolution.RESOLUTION_HD
                var line_style: LineStyle? = null
                var selected_map_id = 0
                var projection_name: Projection = Projection.MERCATOR
                var show_map_labels = false
                var geocode_mode: GeocodeMode = GeocodeMode.GEOCODE_MODE_COUNTRY
                var place_label_style: PlaceLabelStyle = PlaceLabelStyle.PLACE_LABEL_STYLE_PIN
                var place_label_color = 0
                var place_label_visibility: VisibilityStyle =
                        VisibilityStyle.VISIBILITY_STYLE_CURRENT
                var place_label_scale = 0f
                var smoothening_factor = 0f
                var localise_map = false
                var country_highlight_config: CountryHighlightConfig? = null
                var animation_style: AnimationStyle? = null
                var avatar_scale = 0f
                var highlight_mode: HighlightMode = HighlightMode.HIGHLIGHT_MODE_STOP_IN
                var playback_speed = 0
                // Mutable while decoding because entries arrive one tag-25 record at a time; the
                // constructor later stores a read-only copy.
                val model_scale_multipliers = mutableMapOf<String, Double>()
                var place_label_hide_flag = false
                var schema_version = 0
                val unknownFields = reader.forEachTag { tag ->
                  when (tag) {
                    1 -> model_size = FLOAT.decode(reader)
                    2 -> video_duration = INT32.decode(reader)
                    3 -> flag = Flag.ADAPTER.decode(reader)
                    4 -> distance = Distance.ADAPTER.decode(reader)
                    5 -> cover_image = CoverImage.ADAPTER.decode(reader)
                    // An enum number the enum does not define leaves the default in place and is
                    // kept as a raw varint under its own tag. For example, tag 6 carrying 99
                    // leaves aspect_ratio at RATIO_1_1 and adds (6, 99) to unknownFields, which
                    // the next encode writes back.
                    6 -> try { aspect_ratio = AspectRatio.ADAPTER.decode(reader) } catch (e: EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
                    7 -> try { resolution = Resolution.ADAPTER.decode(reader) } catch (e: EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
                    9 -> line_style = LineStyle.ADAPTER.decode(reader)
                    10 -> selected_map_id = INT32.decode(reader)
                    12 -> show_map_labels = BOOL.decode(reader)
                    13 -> try { geocode_mode = GeocodeMode.ADAPTER.decode(reader) } catch (e: EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
                    14 -> try { place_label_style = PlaceLabelStyle.ADAPTER.decode(reader) } catch (e: EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
                    15 -> place_label_color = INT32.decode(reader)
                    16 -> try { place_label_visibility = VisibilityStyle.ADAPTER.decode(reader) } catch (e: EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
                    17 -> place_label_scale = FLOAT.decode(reader)
                    18 -> smoothening_factor = FLOAT.decode(reader)
                    19 -> localise_map = BOOL.decode(reader)
                    20 -> country_highlight_config = CountryHighlightConfig.ADAPTER.decode(reader)
                    21 -> animation_style = AnimationStyle.ADAPTER.decode(reader)
                    22 -> avatar_scale = FLOAT.decode(reader)
                    23 -> try { highlight_mode = HighlightMode.ADAPTER.decode(reader) } catch (e: EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
                    24 -> playback_speed = INT32.decode(reader)
                    // putAll merges the entries from each record; a key seen twice keeps the value
                    // from the later record.
                    25 -> model_scale_multipliers.putAll(model_scale_multipliersAdapter.decode(reader))
                    26 -> place_label_hide_flag = BOOL.decode(reader)
                    // Tag 27 is handled near the end, out of schema order; branch order in the
                    // when does not matter because every branch matches its own tag.
                    27 -> try { projection_name = Projection.ADAPTER.decode(reader) } catch (e: EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
                    // Read as an unsigned 32-bit value into an Int, so wire values above
                    // 2147483647 become negative here.
                    100 -> schema_version = UINT32.decode(reader)
                    else -> reader.readUnknownField(tag)
                  }
                }
                // Named arguments keep each local attached to the right parameter regardless of
                // declaration order.
                return AnimationState(
                  model_size = model_size,
                  video_duration = video_duration,
                  flag = flag,
                  distance = distance,
                  cover_image = cover_image,
                  aspect_ratio = aspect_ratio,
                  resolution = resolution,
                  line_style = line_style,
                  selected_map_id = selected_map_id,
                  projection_name = projection_name,
                  show_map_labels = show_map_labels,
                  geocode_mode = geocode_mode,
                  place_label_style = place_label_style,
                  place_label_color = place_label_color,
                  place_label_visibility = place_label_visibility,
                  place_label_scale = place_label_scale,
                  smoothening_factor = smoothening_factor,
                  localise_map = localise_map,
                  country_highlight_config = country_highlight_config,
                  animation_style = animation_style,
                  avatar_scale = avatar_scale,
                  highlight_mode = highlight_mode,
                  playback_speed = playback_speed,
                  model_scale_multipliers = model_scale_multipliers,
                  place_label_hide_flag = place_label_hide_flag,
                  schema_version = schema_version,
                  unknownFields = unknownFields
                )
            }

            // Scalars, enums and the map are kept unchanged. Each present nested message is
            // replaced by its own adapter's redacted form, and a null one stays null.
            // unknownFields are dropped entirely, so a redacted instance encodes without them.
            override fun redact(`value`: AnimationState): AnimationState = value.copy(
              flag = value.flag?.let(Flag.ADAPTER::redact),
              distance = value.distance?.let(Distance.ADAPTER::redact),
              cover_image = value.cover_image?.let(CoverImage.ADAPTER::redact),
              line_style = value.line_style?.let(LineStyle.ADAPTER::redact),
              country_highlight_config = value.country_highlight_config?.let(CountryHighlightConfig.ADAPTER::redact),
              animation_style = value.animation_style?.let(AnimationStyle.ADAPTER::redact),
              unknownFields = ByteString.EMPTY
            )
          }

        // Fixes the Java serialization version for this class at 0L.
        private const val serialVersionUID: Long = 0L
    }
}
