/*
 * Skin pairs joint node indices, by position, with the inverse bind matrices that jointMatrices
 * reads.
 */
package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.math.Mat4

class Skin(val joints: List<Int>, val inverseBindMatrices: List<Mat4>)
