/*
 * Holds the placement id strings that PaywallIntent maps entry points to and that PaywallPolicy
 * compares against, so equal strings count as the same placement.
 */
package com.mineto.ta.shared.purchase

object PaywallPlacements {
    const val ONBOARDING = "com.obtarix.startup"
    const val YEARLY_50 = "com.obtarix.yearly50special"
    const val WEEK_50 = "com.obtarix.50offer1week"
    /** Same value as [ONBOARDING]. */
    const val APP_OPEN = "com.obtarix.startup"
    /**
     * PaywallIntent.APP_OPEN uses this value, not APP_OPEN.
     */
    const val APP_OPEN_V2 = "com.obtarix.appopen"
    const val APP_OPEN_DISCOUNT = "com.obtarix.appopendiscount"
    /**
     * PaywallPolicy gives LIFETIME and CLOUD_SYNC custom presentations and presents them even to
     * premium users.
     */
    const val LIFETIME = "com.obtarix.lifetime"
    const val HOME_SCREEN = "com.obtarix.homescreen"
    const val SETTINGS = "com.obtarix.settings"
    const val FROM_SETTINGS = "com.obtarix.main1"
    const val MAP = "com.obtarix.map"
    const val WATERMARK = "com.obtarix.watermark"
    const val TEXT_WATERMARK = "com.obtarix.textwatermark"
    const val GMAP = "com.obtarix.gmap"
    const val MODEL = "com.obtarix.3dmodel"
    const val LOAD_ROUTES = "com.obtarix.loadroutes"
    const val CLOUD_SYNC = "com.obtarix.cloudsync"
    const val EXPORT_GATE = "com.obtarix.exportgate"

    /** Uses the "com.travelanim" prefix, unlike the other placements. */
    const val YEARLY_EXPORT_GATE = "com.travelanim.yearlyexportgate"
}
