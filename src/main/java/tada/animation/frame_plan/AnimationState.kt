/*
 * AnimationState is an immutable proto3 message for one animation frame, holding optional nested
 * messages, two repeated lists, optional numbers, and two enum modes that always have a value. Its
 * companion ADAPTER encodes it either front to back with ProtoWriter or back to front with
 * ReverseProtoWriter, decodes it with ProtoReader, and can redact it. Decoding fills locals and
 * then calls the constructor. Any tag the decoder does not recognise ends up in unknownFields, so
 * those bytes are written out again on the next encode. equals, hashCode and toString all cover
 * the same thirteen fields, and equals and hashCode also cover unknownFields. New variants are
 * made with copy, because newBuilder is not usable.
 */
package tada.animation.frame_plan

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
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * A null nested message or number means the field was absent. pose_mode and line_mode cannot be
 * null and default to the enum value that proto3 treats as unset, so a default value is never
 * written.
 */
class AnimationState(
  @field:WireField( tag = 1, adapter = "tada.animation.frame_plan.CameraState#ADAPTER", schemaIndex = 0) val camera: CameraState? = null,
  @field:WireField( tag = 2, adapter = "tada.animation.frame_plan.Vector3#ADAPTER", schemaIndex = 1) val rotation: Vector3? = null,
  @field:WireField( tag = 3, adapter = "tada.animation.frame_plan.ModelCamera#ADAPTER", jsonName = "modelCamera", schemaIndex = 2) val model_camera: ModelCamera? = null,
  @field:WireField( tag = 4, adapter = "tada.animation.frame_plan.Vector3#ADAPTER", schemaIndex = 3) val position: Vector3? = null,
  @field:WireField( tag = 5, adapter = "tada.animation.frame_plan.AnnotationState#ADAPTER", declaredName = "annotation", schemaIndex = 4) val annotation_: AnnotationState? = null,
  models: List<ModelRef> = emptyList(),
  @field:WireField( tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32", jsonName = "routePointIndex", schemaIndex = 6) val route_point_index: Int? = null,
  model_animations: List<ModelAnimation> = emptyList(),
  @field:WireField( tag = 9, adapter = "tada.animation.frame_plan.Point#ADAPTER", schemaIndex = 8) val point: Point? = null,
  @field:WireField( tag = 10, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE", schemaIndex = 9) val distance: Double? = null,
  @field:WireField( tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32", jsonName = "pathIndex", schemaIndex = 10) val path_index: Int? = null,
  @field:WireField( tag = 12, adapter = "tada.animation.frame_plan.ModelPoseMode#ADAPTER", label = WireField.Label.OMIT_IDENTITY, jsonName = "poseMode", schemaIndex = 11) val pose_mode: ModelPoseMode = ModelPoseMode.MODEL_POSE_MODE_EXTRA_ROTATION,
  @field:WireField( tag = 13, adapter = "tada.animation.frame_plan.LineMode#ADAPTER", label = WireField.Label.OMIT_IDENTITY, jsonName = "lineMode", schemaIndex = 12) val line_mode: LineMode = LineMode.LINE_MODE_GROUND,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AnimationState, Nothing>(ADAPTER, unknownFields) {
  @WireField(
    tag = 6,
    adapter = "tada.animation.frame_plan.ModelRef#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 5,
  )
  // The repeated list is declared in the class body, not on the constructor parameter, so that the
  // constructor argument passes through immutableCopyOf before it is stored. The decoder's mutable
  // list reaches this line in the same way.
  val models: List<ModelRef> = immutableCopyOf("models", models)

  @WireField(
    tag = 8,
    adapter = "tada.animation.frame_plan.ModelAnimation#ADAPTER",
    label = WireField.Label.REPEATED,
    jsonName = "modelAnimations",
    schemaIndex = 7,
  )
  // Works like models: tag 8 is repeated, and the stored list comes from immutableCopyOf on the
  // constructor argument.
  val model_animations: List<ModelAnimation> = immutableCopyOf("model_animations", model_animations)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  // Calling this always throws AssertionError, so change an instance through copy instead.
  override fun newBuilder(): Nothing = throw AssertionError(
  "Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  // Lists are compared element by element. Because unknownFields is checked first, two messages
  // with equal known fields but different preserved unknown bytes are not equal.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AnimationState) return false
    if (unknownFields != other.unknownFields) return false
    if (camera != other.camera) return false
    if (rotation != other.rotation) return false
    if (model_camera != other.model_camera) return false
    if (position != other.position) return false
    if (annotation_ != other.annotation_) return false
    if (models != other.models) return false
    if (route_point_index != other.route_point_index) return false
    if (model_animations != other.model_animations) return false
    if (point != other.point) return false
    if (distance != other.distance) return false
    if (path_index != other.path_index) return false
    if (pose_mode != other.pose_mode) return false
    if (line_mode != other.line_mode) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is cached in the inherited hashCode property, and 0 means it has not been
    // computed yet. If the combined value happens to be exactly 0, it is recomputed on every call.
    // Each step multiplies by 37 and adds the next field's hash, with null adding 0, and overflow
    // wraps silently. For example, a running value of 2 and a camera hash of 5 give 2*37+5 = 79.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (camera?.hashCode() ?: 0)
      result = result * 37 + (rotation?.hashCode() ?: 0)
      result = result * 37 + (model_camera?.hashCode() ?: 0)
      result = result * 37 + (position?.hashCode() ?: 0)
      result = result * 37 + (annotation_?.hashCode() ?: 0)
      result = result * 37 + models.hashCode()
      result = result * 37 + (route_point_index?.hashCode() ?: 0)
      result = result * 37 + model_animations.hashCode()
      result = result * 37 + (point?.hashCode() ?: 0)
      result = result * 37 + (distance?.hashCode() ?: 0)
      result = result * 37 + (path_index?.hashCode() ?: 0)
      result = result * 37 + pose_mode.hashCode()
      result = result * 37 + line_mode.hashCode()
      hashCode = result
    }
    return result
  }

  // Null fields and empty lists are left out, but both enum modes are always listed, so a default
  // instance shows only pose_mode and line_mode. unknownFields is never printed.
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (camera != null) result += """camera=$camera"""
    if (rotation != null) result += """rotation=$rotation"""
    if (model_camera != null) result += """model_camera=$model_camera"""
    if (position != null) result += """position=$position"""
    if (annotation_ != null) result += """annotation_=$annotation_"""
    if (models.isNotEmpty()) result += """models=$models"""
    if (route_point_index != null) result += """route_point_index=$route_point_index"""
    if (model_animations.isNotEmpty()) result += """model_animations=$model_animations"""
    if (point != null) result += """point=$point"""
    if (distance != null) result += """distance=$distance"""
    if (path_index != null) result += """path_index=$path_index"""
    result += """pose_mode=$pose_mode"""
    result += """line_mode=$line_mode"""
    return result.joinToString(prefix = "AnimationState{", separator = ", ", postfix = "}")
  }

  // Any argument that is left out keeps this instance's value, including unknownFields. Passed
  // lists go through the constructor again and are therefore stored through immutableCopyOf.
  fun copy(
    camera: CameraState? = this.camera,
    rotation: Vector3? = this.rotation,
    model_camera: ModelCamera? = this.model_camera,
    position: Vector3? = this.position,
    annotation_: AnnotationState? = this.annotation_,
    models: List<ModelRef> = this.models,
    route_point_index: Int? = this.route_point_index,
    model_animations: List<ModelAnimation> = this.model_animations,
    point: Point? = this.point,
    distance: Double? = this.distance,
    path_index: Int? = this.path_index,
    pose_mode: ModelPoseMode = this.pose_mode,
    line_mode: LineMode = this.line_mode,
    unknownFields: ByteString = this.unknownFields
  ): AnimationState = AnimationState(camera, rotation, model_camera, position, annotation_, models,
      route_point_index, model_animations, point, distance, path_index, pose_mode, line_mode,
      unknownFields)

  companion object {
    // The message uses LENGTH_DELIMITED encoding because it is embedded as length-prefixed bytes
    // when nested. The type URL, the PROTO_3 syntax and the frame_plan.proto source name identify
    // this message.
    @JvmField
    val ADAPTER: ProtoAdapter<AnimationState> = object : ProtoAdapter<AnimationState>(
      FieldEncoding.LENGTH_DELIMITED, 
      AnimationState::class, 
      "type.googleapis.com/tada.animation.frame_plan.AnimationState", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      // Each field's tagged size is added to the size of the raw unknownFields bytes. The enum
      // guards match the ones in encode, so the computed size equals the number of bytes actually
      // written.
      override fun encodedSize(value: AnimationState): Int {
        var size = value.unknownFields.size
        size += CameraState.ADAPTER.encodedSizeWithTag(1, value.camera)
        size += Vector3.ADAPTER.encodedSizeWithTag(2, value.rotation)
        size += ModelCamera.ADAPTER.encodedSizeWithTag(3, value.model_camera)
        size += Vector3.ADAPTER.encodedSizeWithTag(4, value.position)
        size += AnnotationState.ADAPTER.encodedSizeWithTag(5, value.annotation_)
        size += ModelRef.ADAPTER.asRepeated().encodedSizeWithTag(6, value.models)
        size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.route_point_index)
        size += ModelAnimation.ADAPTER.asRepeated().encodedSizeWithTag(8, value.model_animations)
        size += Point.ADAPTER.encodedSizeWithTag(9, value.point)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(10, value.distance)
        size += ProtoAdapter.INT32.encodedSizeWithTag(11, value.path_index)
        // Under proto3 implicit presence, a default enum value is not counted here or written. On
        // decode, an absent tag 12 or 13 leaves the default value in place, so nothing is lost.
        if (value.pose_mode != ModelPoseMode.MODEL_POSE_MODE_EXTRA_ROTATION) size +=
            ModelPoseMode.ADAPTER.encodedSizeWithTag(12, value.pose_mode)
        if (value.line_mode != LineMode.LINE_MODE_GROUND) size +=
            LineMode.ADAPTER.encodedSizeWithTag(13, value.line_mode)
        return size
      }

      // Known fields are written in ascending tag order, and the preserved unknown bytes are
      // appended after all of them.
      override fun encode(writer: ProtoWriter, value: AnimationState) {
        CameraState.ADAPTER.encodeWithTag(writer, 1, value.camera)
        Vector3.ADAPTER.encodeWithTag(writer, 2, value.rotation)
        ModelCamera.ADAPTER.encodeWithTag(writer, 3, value.model_camera)
        Vector3.ADAPTER.encodeWithTag(writer, 4, value.position)
        AnnotationState.ADAPTER.encodeWithTag(writer, 5, value.annotation_)
        ModelRef.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.models)
        ProtoAdapter.INT32.encodeWithTag(writer, 7, value.route_point_index)
        ModelAnimation.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.model_animations)
        Point.ADAPTER.encodeWithTag(writer, 9, value.point)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 10, value.distance)
        ProtoAdapter.INT32.encodeWithTag(writer, 11, value.path_index)
        if (value.pose_mode != ModelPoseMode.MODEL_POSE_MODE_EXTRA_ROTATION)
            ModelPoseMode.ADAPTER.encodeWithTag(writer, 12, value.pose_mode)
        if (value.line_mode != LineMode.LINE_MODE_GROUND)
            LineMode.ADAPTER.encodeWithTag(writer, 13, value.line_mode)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter builds its output from the end toward the start, so these calls run in
      // reverse. The result is the same layout as the forward encode, with tag 1 first and
      // unknownFields last. Any new field must be added in both methods, at mirrored positions.
      override fun encode(writer: ReverseProtoWriter, value: AnimationState) {
        writer.writeBytes(value.unknownFields)
        if (value.line_mode != LineMode.LINE_MODE_GROUND)
            LineMode.ADAPTER.encodeWithTag(writer, 13, value.line_mode)
        if (value.pose_mode != ModelPoseMode.MODEL_POSE_MODE_EXTRA_ROTATION)
            ModelPoseMode.ADAPTER.encodeWithTag(writer, 12, value.pose_mode)
        ProtoAdapter.INT32.encodeWithTag(writer, 11, value.path_index)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 10, value.distance)
        Point.ADAPTER.encodeWithTag(writer, 9, value.point)
        ModelAnimation.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.model_animations)
        ProtoAdapter.INT32.encodeWithTag(writer, 7, value.route_point_index)
        ModelRef.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.models)
        AnnotationState.ADAPTER.encodeWithTag(writer, 5, value.annotation_)
        Vector3.ADAPTER.encodeWithTag(writer, 4, value.position)
        ModelCamera.ADAPTER.encodeWithTag(writer, 3, value.model_camera)
        Vector3.ADAPTER.encodeWithTag(writer, 2, value.rotation)
        CameraState.ADAPTER.encodeWithTag(writer, 1, value.camera)
      }

      // Every local starts as absent or as its enum default. forEachTag reads fields until the
      // message ends and returns the bytes collected for unrecognised tags.
      override fun decode(reader: ProtoReader): AnimationState {
        var camera: CameraState? = null
        var rotation: Vector3? = null
        var model_camera: ModelCamera? = null
        var position: Vector3? = null
        var annotation_: AnnotationState? = null
        val models = mutableListOf<ModelRef>()
        var route_point_index: Int? = null
        val model_animations = mutableListOf<ModelAnimation>()
        var point: Point? = null
        var distance: Double? = null
        var path_index: Int? = null
        var pose_mode: ModelPoseMode = ModelPoseMode.MODEL_POSE_MODE_EXTRA_ROTATION
        var line_mode: LineMode = LineMode.LINE_MODE_GROUND
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If a singular message tag appears more than once, each later value replaces the
            // earlier one rather than being merged with it.
            1 -> camera = CameraState.ADAPTER.decode(reader)
            2 -> rotation = Vector3.ADAPTER.decode(reader)
            3 -> model_camera = ModelCamera.ADAPTER.decode(reader)
            4 -> position = Vector3.ADAPTER.decode(reader)
            5 -> annotation_ = AnnotationState.ADAPTER.decode(reader)
            // Each occurrence of tag 6 adds one element, so the list keeps the order in which
            // elements appear on the wire.
            6 -> models.add(ModelRef.ADAPTER.decode(reader))
            7 -> route_point_index = ProtoAdapter.INT32.decode(reader)
            8 -> model_animations.add(ModelAnimation.ADAPTER.decode(reader))
            9 -> point = Point.ADAPTER.decode(reader)
            10 -> distance = ProtoAdapter.DOUBLE.decode(reader)
            11 -> path_index = ProtoAdapter.INT32.decode(reader)
            // If the number does not match any ModelPoseMode constant, pose_mode keeps its current
            // value and the raw number is saved as a varint unknown field under tag 12. For
            // example, an unrecognised 7 leaves MODEL_POSE_MODE_EXTRA_ROTATION in place and
            // re-encodes tag 12 with 7 from unknownFields.
            12 -> try {
              pose_mode = ModelPoseMode.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Works like tag 12: an unrecognised LineMode number leaves line_mode as it was and is
            // kept as a varint unknown field under tag 13.
            13 -> try {
              line_mode = LineMode.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        // The mutable lists are passed straight in, and the constructor stores them through
        // immutableCopyOf.
        return AnimationState(
          camera = camera,
          rotation = rotation,
          model_camera = model_camera,
          position = position,
          annotation_ = annotation_,
          models = models,
          route_point_index = route_point_index,
          model_animations = model_animations,
          point = point,
          distance = distance,
          path_index = path_index,
          pose_mode = pose_mode,
          line_mode = line_mode,
          unknownFields = unknownFields
        )
      }

      // Nested messages are redacted through their own adapters, and lists are redacted element by
      // element. Numbers and enums are copied unchanged, and unknownFields is replaced with empty
      // bytes, so redacted output carries no unrecognised data.
      override fun redact(value: AnimationState): AnimationState = value.copy(
        camera = value.camera?.let(CameraState.ADAPTER::redact),
        rotation = value.rotation?.let(Vector3.ADAPTER::redact),
        model_camera = value.model_camera?.let(ModelCamera.ADAPTER::redact),
        position = value.position?.let(Vector3.ADAPTER::redact),
        annotation_ = value.annotation_?.let(AnnotationState.ADAPTER::redact),
        models = value.models.redactElements(ModelRef.ADAPTER),
        model_animations = value.model_animations.redactElements(ModelAnimation.ADAPTER),
        point = value.point?.let(Point.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }

    // This is a fixed serialVersionUID, used when the class goes through Java serialization.
    private const val serialVersionUID: Long = 0L
  }
}
