package com.selrivex.rentile

/**
 * Style input for rendering.
 *
 * String forms redact remote URLs and canonical identities.
 */
sealed interface StyleInput {
    /** Inline style JSON plus an optional base URI. */
    class InlineJson(val json: String, val baseUri: String? = null) : StyleInput {
        /**
         * Reports the UTF-8 byte count, not the character count, and never the JSON itself.
         */
        override fun toString(): String =
            "StyleInput.InlineJson(byteCount=${json.encodeToByteArray().size}, hasBaseUri=${baseUri != null})"
    }

    /** A style loaded from a remote URL. */
    class Remote(val url: String) : StyleInput {
        override fun toString(): String = "StyleInput.Remote(url=<redacted>)"
    }

    /** A consumer-fetched style snapshot with an opaque identity. */
    class Prefetched(bytes: ByteArray, val canonicalIdentity: String, val baseUri: String? = null) : StyleInput {
        /**
         * Copied so later changes to the caller's array don't alter this snapshot.
         */
        internal val bytes = bytes.copyOf()
        override fun toString(): String =
            "StyleInput.Prefetched(canonicalIdentity=<redacted>, byteCount=${this.bytes.size})"
    }
}
