/*
 * Defines a proto3 enum that chooses geocoding granularity, country (0) or state (1). Its adapter
 * maps wire numbers to constants and treats country as the default.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class GeocodeMode(
  override val value: Int,
) : WireEnum {
  GEOCODE_MODE_COUNTRY(0),
  GEOCODE_MODE_STATE(1),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<GeocodeMode> =
      object : EnumAdapter<GeocodeMode>(
        GeocodeMode::class,
        Syntax.PROTO_3,
        GEOCODE_MODE_COUNTRY
      ) {
        override fun fromValue(value: Int): GeocodeMode? = GeocodeMode.fromValue(value)
      }

    @JvmStatic
    fun fromValue(value: Int): GeocodeMode? = when (value) {
      0 -> GEOCODE_MODE_COUNTRY
      1 -> GEOCODE_MODE_STATE
      else -> null
    }
  }
}
