/*
 * Names the loading step at which a paywall failed, with the string sent to analytics and a
 * module-internal default error text for that step.
 */
package com.mineto.ta.shared.purchase

enum class PaywallLoadStage(val analyticsValue: String, internal val fallbackError: String) {
    GET_PAYWALL("get_paywall", "unknown_paywall_error"),
    GET_PRODUCTS("get_products", "unknown_products_error"),
    GET_VIEW_CONFIGURATION("get_view_configuration", "unknown_view_configuration_error"),
    EMPTY_PRODUCTS("empty_products", "no_products_available"),
    UI_GET_PRODUCTS("ui_get_products", "unknown_ui_products_error"),
    RENDER_PAYWALL("render_paywall", "unknown_rendering_error"),
}
