package com.mineto.ta.shared.render.gl

/** A GL bring-up failure, with a message written for the operator. */
public class GlException(message: String) : IllegalStateException(message)
