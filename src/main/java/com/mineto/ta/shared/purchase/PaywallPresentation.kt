package com.mineto.ta.shared.purchase

/**
 * How a paywall placement is presented; see [PaywallPolicy.presentationFor].
 */
enum class PaywallPresentation { HOSTED_FLOW, CUSTOM_LIFETIME, CUSTOM_YEARLY }
