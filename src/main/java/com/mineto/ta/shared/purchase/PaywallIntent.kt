/*
 * Pairs each paywall entry point with a PaywallPlacements placement and an analytics source id,
 * and several entry points share one placement.
 */
package com.mineto.ta.shared.purchase

/**
 * Maps paywall entry points to their placement and analytics source ids.
 */
enum class PaywallIntent(val placementId: String, val sourceId: String) {
    HOME_SCREEN_PRO_BUTTON(PaywallPlacements.HOME_SCREEN, "home_page_pro"),
    /**
     * EXPORT_COMPLETE, RESOLUTION_4K and FROM_SETTINGS all open the FROM_SETTINGS placement and
     * differ only by source id.
     */
    EXPORT_COMPLETE(PaywallPlacements.FROM_SETTINGS, "after_exporting_get_pro"),
    PRO_MAP(PaywallPlacements.MAP, "pro_map_click"),
    THREE_D_TOGGLE(PaywallPlacements.MAP, "3d_toggle"),
    REMOVE_WATERMARK(PaywallPlacements.WATERMARK, "remove_watermark"),
    TEXT_WATERMARK(PaywallPlacements.TEXT_WATERMARK, "text_watermark"),
    RESOLUTION_4K(PaywallPlacements.FROM_SETTINGS, "resolution_4k"),
    ALTERNATE_ROUTE(PaywallPlacements.GMAP, "alternate_route"),
    MODEL_PAGE_PRO_BUTTON(PaywallPlacements.MODEL, "pro_models"),
    /**
     * Under PaywallPolicy, the LIFETIME and CLOUD_SYNC placements get custom screens and are shown
     * even to premium users.
     */
    LIFETIME(PaywallPlacements.LIFETIME, "lifetime_paywall"),
    LOAD_ROUTES(PaywallPlacements.LOAD_ROUTES, "load_routes"),
    CLOUD_SYNC(PaywallPlacements.CLOUD_SYNC, "cloud_sync"),
    STARTUP(PaywallPlacements.ONBOARDING, "startup"),
    APP_OPEN(PaywallPlacements.APP_OPEN_V2, "appopen"),
    APP_OPEN_DISCOUNT(PaywallPlacements.APP_OPEN_DISCOUNT, "app_open_discount"),
    YEARLY_50(PaywallPlacements.YEARLY_50, "offer_banner"),
    OFFER_SHORTCUT(PaywallPlacements.YEARLY_50, "offer_shortcut"),
    FROM_SETTINGS(PaywallPlacements.FROM_SETTINGS, "settings_get_pro"),
    GATED_EXPORT(PaywallPlacements.EXPORT_GATE, "gated_export"),
    /**
     * Uses the same source id, "gated_export", as GATED_EXPORT, so only the placement tells them
     * apart.
     */
    GATED_EXPORT_YEARLY(PaywallPlacements.YEARLY_EXPORT_GATE, "gated_export");

    companion object {
        /**
         * Matches the exact constant name, case included: "PRO_MAP" gives PRO_MAP, while "pro_map"
         * or unknown text gives null.
         */
        fun fromName(name: String): PaywallIntent? = entries.find { it.name == name }
    }
}
