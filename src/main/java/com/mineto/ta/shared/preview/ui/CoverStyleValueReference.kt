/*
 * Holds a reference to CoverStyle's value property, callable on any CoverStyle.
 */
package com.mineto.ta.shared.preview.ui

import com.obtarix.routemap.CoverStyle

private val CoverStyleValueReference = CoverStyle::value
