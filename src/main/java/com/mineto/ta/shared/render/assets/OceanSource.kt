/*
 * Declares an ocean source type whose private constructor blocks construction from outside the
 * class.
 */
package com.mineto.ta.shared.render.assets

class OceanSource private constructor()
