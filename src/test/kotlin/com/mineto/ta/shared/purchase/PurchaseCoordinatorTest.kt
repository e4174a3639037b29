/*
 * Drives PurchaseCoordinator against an unpaid gateway and checks the PaywallState it publishes
 * and the analytics events it emits. Each test opens a PaywallRequest, then calls purchase,
 * restore, reportShown or dismiss, and reads coordinator.state.value after each call. The events
 * list records one string per analytics callback, so tests can compare exact order and count. The
 * last test gives the gateway an executor that queues callbacks. Replies can then run after the
 * paywall they belong to has been dismissed or replaced.
 */
package com.mineto.ta.shared.purchase

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import stubs.billing.UnpaidAdaptyGateway

class PurchaseCoordinatorTest {
    /**
     * Records analytics calls as text in call order, so an assertion can compare the whole
     * sequence at once.
     */
    private val events = mutableListOf<String>()
    private val analytics = object : PaywallAnalytics {
        override fun viewed(request: PaywallRequest) { events += "viewed ${request.placementId}" }
        override fun loadFailed(request: PaywallRequest, stage: PaywallLoadStage, message: String) {
            events += "loadFailed ${stage.analyticsValue} $message"
        }
    }
    /**
     * The three requests differ by placement and source, and only lifetime passes the fourth
     * argument. In these tests lifetime opens as CUSTOM_LIFETIME and CLOUD_SYNC as CUSTOM_YEARLY.
     * EXPORT_GATE reaches HostedFlow only after reportShown.
     */
    private val lifetime = PaywallRequest(PaywallPlacements.LIFETIME, PaywallSources.LIFETIME, "en", 1_000L)
    private val yearly = PaywallRequest(PaywallPlacements.CLOUD_SYNC, PaywallSources.CLOUD_SYNC, "en")
    private val hosted = PaywallRequest(PaywallPlacements.EXPORT_GATE, PaywallSources.EXPORT_GATE, "en")

    @Test
    fun `an unpaid store shows the offers, cancels the purchase and restores no premium`() {
        val coordinator = PurchaseCoordinator(UnpaidAdaptyGateway(), analytics)
        // A second open while the lifetime paywall is presenting is refused and does not replace
        // it.
        assertEquals(PaywallOpenResult.STARTED, coordinator.open(lifetime))
        assertEquals(PaywallState.Custom(lifetime, PaywallPresentation.CUSTOM_LIFETIME, listOf(UnpaidAdaptyGateway.LIFETIME)), coordinator.state.value)
        assertEquals(PaywallOpenResult.IGNORED_ALREADY_PRESENTING, coordinator.open(yearly))

        // Restore completes the open paywall even though nothing was bought: access is not premium
        // and the reason is RESTORE. Presentation also ends, so the next open is accepted.
        coordinator.restore()
        val restored = coordinator.state.value as PaywallState.Completed
        assertFalse(restored.access.isPremium)
        assertEquals(AccessCompletionReason.RESTORE, restored.reason)

        coordinator.open(yearly)
        // With no access granted, the gateway cancels the purchase, which dismisses with
        // PURCHASE_CANCELLED rather than producing an Error state.
        coordinator.purchase("ta_yearly")
        assertEquals(PaywallState.Dismissed(yearly, PaywallDismissReason.PURCHASE_CANCELLED), coordinator.state.value)

        coordinator.open(hosted)
        // Only reportShown on the hosted placement fires viewed; the custom paywalls above logged
        // nothing, so events holds just the export-gate entry.
        coordinator.reportShown(hosted)
        assertEquals(PaywallState.HostedFlow(hosted), coordinator.state.value)
        coordinator.dismiss()
        assertEquals(PaywallState.Dismissed(hosted, PaywallDismissReason.CLOSED), coordinator.state.value)
        assertEquals(listOf("viewed ${PaywallPlacements.EXPORT_GATE}"), events)
    }

    @Test
    fun `premium access comes only from the test's own grant`() {
        val gateway = UnpaidAdaptyGateway()
        val coordinator = PurchaseCoordinator(gateway, analytics)
        coordinator.open(lifetime)
        // Access is granted before purchase is called, so the gateway's reply for ta_lifetime
        // reports premium along with the profile id it returns.
        gateway.grantAccess("ta_lifetime")
        coordinator.purchase("ta_lifetime")
        val completed = coordinator.state.value as PaywallState.Completed
        assertEquals(PurchaseAccess("stand-in-profile", true, "ta_lifetime"), completed.access)
        assertEquals(AccessCompletionReason.PURCHASE, completed.reason)
    }

    @Test
    fun `load failures error or dismiss and are reported`() {
        // The catalogue lists only CLOUD_SYNC, with no products. Lifetime therefore fails at the
        // get_paywall stage and yearly at the empty_products stage.
        val catalogue = mapOf(PaywallPlacements.CLOUD_SYNC to emptyList<PurchaseProduct>())
        val coordinator = PurchaseCoordinator(UnpaidAdaptyGateway(catalogue), analytics)

        coordinator.open(lifetime)
        // A get_paywall failure leaves an Error state, which the test dismisses before the next
        // open. An empty product list instead dismisses by itself with LOAD_FAILED.
        assertEquals(PaywallState.Error(lifetime, "no paywall for placement ${PaywallPlacements.LIFETIME}"), coordinator.state.value)
        coordinator.dismiss()

        coordinator.open(yearly)
        assertEquals(PaywallState.Dismissed(yearly, PaywallDismissReason.LOAD_FAILED), coordinator.state.value)
        // Each failure is reported once, as stage analytics value plus message, in the order the
        // loads failed.
        assertEquals(
            listOf("loadFailed get_paywall no paywall for placement ${PaywallPlacements.LIFETIME}", "loadFailed empty_products no_products_available"),
            events,
        )
    }

    @Test
    fun `callbacks of a dismissed paywall are dropped`() {
        val pending = ArrayDeque<Runnable>()
        // Callbacks are parked in pending instead of running, so the test decides when gateway
        // replies arrive relative to dismiss and open.
        val coordinator = PurchaseCoordinator(UnpaidAdaptyGateway(callbackExecutor = { pending.addLast(it) }), analytics)
        fun drain() { while (pending.isNotEmpty()) pending.removeFirst().run() }

        coordinator.open(lifetime)
        coordinator.dismiss()
        coordinator.open(yearly)
        // Replies queued for the dismissed lifetime request run late, yet the state still shows
        // yearly's offers, so they did not overwrite it.
        drain()
        assertEquals(PaywallState.Custom(yearly, PaywallPresentation.CUSTOM_YEARLY, listOf(UnpaidAdaptyGateway.YEARLY)), coordinator.state.value)

        coordinator.restore()
        // The restore reply is drained only after this dismiss, and the state stays Dismissed with
        // CLOSED instead of becoming Completed.
        coordinator.dismiss(PaywallDismissReason.CLOSED)
        drain()
        assertEquals(PaywallState.Dismissed(yearly, PaywallDismissReason.CLOSED), coordinator.state.value)
        // Neither dropped reply produced a viewed or loadFailed event.
        assertTrue(events.isEmpty())
    }
}
