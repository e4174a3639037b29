package com.mineto.ta.shared.render.assets

/**
 * Tile-provider config for the render pipeline. It only *describes* where raster/vector PBF/DEM
 * tiles come from.
 *
 * `apiKey` has NO default and `init` rejects blank, so there is no way to construct a
 * TileSourceConfig without supplying a real key. Tile templates are also validated as absolute
 * http(s) URLs with a non-empty host and must carry {z}/{x}/{y} placeholders, so a
 * relative/garbage `rasterTemplate` fails fast here instead of at fetch time.
 *
 * `vectorTemplate`/`demTemplate` are OPTIONAL; callers may leave them null.
 */
data class TileSourceConfig(
    val rasterTemplate: String,          // includes {z}/{x}/{y}
    val vectorTemplate: String? = null,  // optional vector PBF tile template
    val demTemplate: String? = null,     // optional DEM tile template
    val apiKey: String,                  // REQUIRED, no default, no fallback
    val extraHeaders: Map<String, String> = emptyMap(),  // host-supplied
) {
    init {
        // Runs before the template checks, so a blank key is reported even when a template is also
        // invalid.
        require(apiKey.isNotBlank()) {
            "TileSourceConfig.apiKey must not be blank -- there is no hardcoded fallback key " +
                "anywhere in render/**; the host must supply a real " +
                "key before constructing this config."
        }
        // Raster is always checked; vector and DEM only when non-null, so a null skips every check
        // for that field.
        requireValidTileTemplate("rasterTemplate", rasterTemplate)
        vectorTemplate?.let { requireValidTileTemplate("vectorTemplate", it) }
        demTemplate?.let { requireValidTileTemplate("demTemplate", it) }
    }

    /**
     * The API key and header values are MASKED as `***` in toString so they never leak into logs.
     * The tile-URL templates may carry the key inline, so they are run through `redactUrl`.
     */
    override fun toString(): String =
        "TileSourceConfig(rasterTemplate=${redactUrl(rasterTemplate, apiKey)}, " +
            "vectorTemplate=${vectorTemplate?.let { redactUrl(it, apiKey) }}, " +
            "demTemplate=${demTemplate?.let { redactUrl(it, apiKey) }}, " +
            "apiKey=***, extraHeaders=${extraHeaders.mapValues { "***" }})"
}

/**
 * A tile template must be an absolute http(s) URL whose authority host is non-empty and must
 * contain the {z}, {x}, {y} placeholders. Checked once at construction (fail fast).
 */
private val ABSOLUTE_HTTP_URL_RE = Regex("^(https?)://([^/?#]+)", RegexOption.IGNORE_CASE)
private val REQUIRED_TILE_PLACEHOLDERS = listOf("{z}", "{x}", "{y}")

private fun requireValidTileTemplate(field: String, template: String) {
    val match = ABSOLUTE_HTTP_URL_RE.find(template)
        ?: throw IllegalArgumentException(
            "TileSourceConfig.$field must be an absolute http(s) URL with a non-empty host: $template",
        )
    // Host is the authority segment before any userinfo@ and before the port.
    val host = match.groupValues[2].substringAfter('@').substringBefore(':')
    require(host.isNotBlank()) {
        "TileSourceConfig.$field must be an absolute http(s) URL with a non-empty host: $template"
    }
    // Plain substring checks: placeholders may sit in the path or the query, and "{Z}" does not
    // count.
    val missing = REQUIRED_TILE_PLACEHOLDERS.filterNot { template.contains(it) }
    require(missing.isEmpty()) {
        "TileSourceConfig.$field must contain {z},{x},{y} placeholders; missing $missing in $template"
    }
}
