package com.mineto.ta.shared.purchase

/** [IGNORED_ALREADY_PRESENTING] means a paywall was already being presented. */
enum class PaywallOpenResult { STARTED, IGNORED_ALREADY_PRESENTING }
