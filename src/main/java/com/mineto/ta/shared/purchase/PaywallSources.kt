/*
 * Holds fixed string identifiers for the places a paywall can be opened from. Being const vals,
 * they are compile-time constants, so they can appear in when branches and annotations. The stored
 * values keep their own spelling, which differs from the constant names in several cases.
 */
package com.mineto.ta.shared.purchase

object PaywallSources {
    const val UNKNOWN = "unknown"
    const val HOME_PAGE_PRO = "home_page_pro"
    const val PRO_MAP_CLICK = "pro_map_click"
    const val AFTER_EXPORT = "after_exporting_get_pro"
    /**
     * The value starts with a digit, which a Kotlin identifier cannot, so the name spells the
     * number out.
     */
    const val THREE_D_TOGGLE = "3d_toggle"
    const val REMOVE_WATERMARK = "remove_watermark"
    const val TEXT_WATERMARK = "text_watermark"
    const val RESOLUTION = "resolution_4k"
    const val ALTERNATE_ROUTE = "alternate_route"
    /**
     * The constant name is singular while the value is plural; anything matching on the string
     * must use the value.
     */
    const val MODEL = "pro_models"
    const val LIFETIME = "lifetime_paywall"
    const val LOAD_ROUTES = "load_routes"
    const val CLOUD_SYNC = "cloud_sync"
    const val STARTUP = "startup"
    const val APP_OPEN = "appopen"
    const val APP_OPEN_DISCOUNT = "app_open_discount"
    const val OFFER_BANNER = "offer_banner"
    const val OFFER_SHORTCUT = "offer_shortcut"
    const val SETTINGS_PRO = "settings_get_pro"
    const val SETTINGS_UPGRADE_BANNER = "settings_upgrade_banner"
    const val SETTINGS_COMPARISON_UPGRADE = "settings_comparison_upgrade_click"
    const val EXPORT_GATE = "gated_export"
}
