/*
 * Gives each model kind a stable wire number; the enum's value feeds encoding, and fromValue turns
 * a decoded number back into a constant.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * ModelType specifies the kind of a model: land, air or water.
 */
public enum class ModelType(
  override val `value`: Int,
) : WireEnum {
  MODEL_TYPE_LAND(0),
  MODEL_TYPE_AIR(1),
  MODEL_TYPE_WATER(2),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ModelType> = object : EnumAdapter<ModelType>(
      ModelType::class,
      Syntax.PROTO_3,
      MODEL_TYPE_LAND
    ) {
      override fun fromValue(`value`: Int): ModelType? = ModelType.fromValue(value)
    }

    /**
     * Must mirror the constructor values; any number outside 0 to 2, such as 3, yields null
     * instead of a constant.
     */
    @JvmStatic
    public fun fromValue(`value`: Int): ModelType? = when (value) {
      0 -> MODEL_TYPE_LAND
      1 -> MODEL_TYPE_AIR
      2 -> MODEL_TYPE_WATER
      else -> null
    }
  }
}
