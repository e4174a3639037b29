/*
 * The four line patterns a trail can be drawn with.
 */
package com.mineto.ta.shared.render.world.trail

enum class TrailPatternKind { SOLID, STRIPED, DASHED, DOTTED }
