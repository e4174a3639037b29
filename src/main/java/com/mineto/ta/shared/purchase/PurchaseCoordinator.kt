/*
 * Runs one paywall session at a time through a single state flow: open publishes Loading,
 * activates the gateway, and then either hands the screen to a hosted flow or loads products for a
 * custom screen, depending on the placement's presentation policy. Purchase, restore and dismiss
 * act on whatever state is current. Every gateway callback captures the token that was current
 * when its call started. The callback publishes only if isCurrent still matches both that token
 * and the active request. A second counter, shownGeneration, lets each token send at most one
 * viewed analytics event, and load failures are reported to analytics with a non-blank message.
 */
package com.mineto.ta.shared.purchase

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Owns the purchase UI flow: open/load/render/purchase/restore/dismiss.
 *
 * Each [open] and [dismiss] advances a token so stale callbacks from abandoned sessions
 * cannot overwrite a newer paywall state.
 */
class PurchaseCoordinator(
    private val gateway: AdaptyGateway,
    private val analytics: PaywallAnalytics = SharedPaywallAnalytics,
) {
    /**
     * Session token. It is incremented only by open and dismiss. For example, if open takes token
     * 1 and dismiss moves it to 2, a late callback holding 1 fails isCurrent and is dropped.
     */
    private val generation = AtomicLong(0L)
    /**
     * Token whose view was last reported. Tokens start at 1 and count upward, so this initial
     * value matches none of them until a view is recorded.
     */
    private val shownGeneration = AtomicLong(Long.MIN_VALUE)
    /**
     * Written only through publish. Its activeRequest is half of the isCurrent check.
     */
    private val _state = MutableStateFlow<PaywallState>(PaywallState.Idle)
    val state: StateFlow<PaywallState> = _state.asStateFlow()

    fun open(request: PaywallRequest): PaywallOpenResult {
        // Idle, Completed, Dismissed and Error all allow a new open. Every other state makes this
        // call a no-op that only returns a result.
        if (_state.value.isPresenting) return PaywallOpenResult.IGNORED_ALREADY_PRESENTING
        // The new token is taken before Loading is published, so callbacks from the previous
        // session already fail isCurrent.
        val token = generation.incrementAndGet()
        // Publishing Loading first gives the state this request as activeRequest, which the
        // activation callback needs in order to pass isCurrent.
        publish(PaywallState.Loading(request))
        gateway.activate(
            object : AdaptyActivationCallback {
                override fun onActivated() {
                    if (!isCurrent(token, request)) return
                    loadPresentation(token, request)
                }

                override fun onError(message: String) = failIfCurrent(token, request, message)
            },
        )
        return PaywallOpenResult.STARTED
    }

    fun purchase(vendorProductId: String) {
        // Silently does nothing unless a custom screen is showing and the product id is one of its
        // loaded products.
        val custom = _state.value as? PaywallState.Custom ?: return
        if (custom.products.none { it.vendorProductId == vendorProductId }) return
        // Reuses the session token instead of advancing it, so a purchase continues the session
        // and a later dismiss still cancels its callback.
        val token = generation.get()
        // Purchasing keeps the same request, so isCurrent stays true for this callback, and open
        // stays blocked while it runs.
        publish(PaywallState.Purchasing(custom.request, vendorProductId))
        gateway.purchase(
            vendorProductId,
            object : AdaptyPurchaseCallback {
                override fun onCompleted(outcome: PurchaseOutcome) {
                    if (!isCurrent(token, custom.request)) return
                    when (outcome) {
                        is PurchaseOutcome.Success -> refreshAfterPurchase(token, custom.request, outcome.access)
                        PurchaseOutcome.Cancelled ->
                            publish(PaywallState.Dismissed(custom.request, PaywallDismissReason.PURCHASE_CANCELLED))
                        PurchaseOutcome.Pending ->
                            publish(PaywallState.Dismissed(custom.request, PaywallDismissReason.PURCHASE_PENDING))
                    }
                }

                override fun onError(message: String) = failIfCurrent(token, custom.request, message)
            },
        )
    }

    fun restore() {
        // Works from any state other than Idle, including Dismissed and Error, because each of
        // those still carries a request.
        val request = _state.value.activeRequest ?: return
        val token = generation.get()
        publish(PaywallState.Restoring(request))
        gateway.restore(
            object : AdaptyAccessCallback {
                override fun onLoaded(access: PurchaseAccess) {
                    if (!isCurrent(token, request)) return
                    publish(PaywallState.Completed(request, access, AccessCompletionReason.RESTORE))
                }

                override fun onError(message: String) = failIfCurrent(token, request, message)
            },
        )
    }

    /**
     * A no-op only in Idle. A repeated dismiss advances the token again and republishes with the
     * new reason.
     */
    fun dismiss(reason: PaywallDismissReason = PaywallDismissReason.CLOSED) {
        val request = _state.value.activeRequest ?: return
        // Advancing the token before publishing makes every callback still in flight for this
        // session fail isCurrent.
        generation.incrementAndGet()
        publish(PaywallState.Dismissed(request, reason))
    }

    /**
     * Uses the current token, so a call from the screen and the hosted onShown for the same
     * session produce only one viewed event.
     */
    fun reportShown(request: PaywallRequest) = reportShownIfCurrent(generation.get(), request)

    private fun loadPresentation(token: Long, request: PaywallRequest) {
        val presentation = PaywallPolicy.presentationFor(request.placementId)
        when (presentation) {
            PaywallPresentation.HOSTED_FLOW -> presentHostedFlow(token, request)
            PaywallPresentation.CUSTOM_LIFETIME,
            PaywallPresentation.CUSTOM_YEARLY,
            -> gateway.loadProducts(
                request,
                object : AdaptyProductsCallback {
                    override fun onLoaded(products: List<PurchaseProduct>) {
                        if (!isCurrent(token, request)) return
                        // For an empty product list, yearly screens record the failure and dismiss
                        // with LOAD_FAILED. Other custom screens record it and publish Error with
                        // the stage's fallback text.
                        if (products.isEmpty()) {
                            // Yearly screens record the failure and dismiss instead of showing an error.
                            if (presentation == PaywallPresentation.CUSTOM_YEARLY) {
                                recordLoadFailureIfCurrent(
                                    token,
                                    request,
                                    PaywallLoadStage.EMPTY_PRODUCTS,
                                    PaywallLoadStage.EMPTY_PRODUCTS.fallbackError,
                                )
                                publish(PaywallState.Dismissed(request, PaywallDismissReason.LOAD_FAILED))
                                return
                            }
                            loadFailedIfCurrent(
                                token,
                                request,
                                PaywallLoadStage.EMPTY_PRODUCTS,
                                PaywallLoadStage.EMPTY_PRODUCTS.fallbackError,
                            )
                            return
                        }
                        // The products stored here are the list that purchase validates product
                        // ids against.
                        publish(PaywallState.Custom(request, presentation, products))
                    }

                    override fun onError(stage: PaywallLoadStage, message: String) =
                        loadFailedIfCurrent(token, request, stage, message)
                },
            )
        }
    }

    /**
     * The gateway drives the hosted UI. Each event it reports becomes a state change only while
     * the session is still current.
     */
    private fun presentHostedFlow(token: Long, request: PaywallRequest) {
        gateway.presentHostedFlow(
            request,
            object : AdaptyHostedFlowObserver {
                override fun onPresented() {
                    if (isCurrent(token, request)) publish(PaywallState.HostedFlow(request))
                }

                // Deduplicated by reportShownIfCurrent, so repeated onShown events count once.
                override fun onShown() = reportShownIfCurrent(token, request)

                override fun onLoadFailed(stage: PaywallLoadStage, message: String) =
                    hostedLoadFailedIfCurrent(token, request, stage, message)

                override fun onClosed() {
                    if (isCurrent(token, request)) {
                        publish(PaywallState.Dismissed(request, PaywallDismissReason.CLOSED))
                    }
                }

                override fun onPurchaseStarted(vendorProductId: String) {
                    if (isCurrent(token, request)) {
                        publish(PaywallState.Purchasing(request, vendorProductId))
                    }
                }

                override fun onPurchaseCompleted(access: PurchaseAccess) {
                    // Follows the same refresh path as custom purchases, so both end in Completed
                    // with reason PURCHASE.
                    if (isCurrent(token, request)) refreshAfterPurchase(token, request, access)
                }

                override fun onPurchaseCancelled() {
                    if (isCurrent(token, request)) {
                        publish(PaywallState.Dismissed(request, PaywallDismissReason.PURCHASE_CANCELLED))
                    }
                }

                override fun onPurchasePending() {
                    if (isCurrent(token, request)) {
                        publish(PaywallState.Dismissed(request, PaywallDismissReason.PURCHASE_PENDING))
                    }
                }

                override fun onPurchaseFailed(message: String) =
                    failIfCurrent(token, request, message)

                override fun onRestoreStarted() {
                    if (isCurrent(token, request)) publish(PaywallState.Restoring(request))
                }

                override fun onRestoreCompleted(access: PurchaseAccess) {
                    if (isCurrent(token, request)) {
                        publish(PaywallState.Completed(request, access, AccessCompletionReason.RESTORE))
                    }
                }

                override fun onRestoreFailed(message: String) =
                    failIfCurrent(token, request, message)
            },
        )
    }

    /**
     * Completes the purchase with freshly fetched access when the refresh succeeds, and with the
     * purchase's own access when it fails. Both branches use the token captured by the caller.
     */
    private fun refreshAfterPurchase(
        token: Long,
        request: PaywallRequest,
        purchaseAccess: PurchaseAccess,
    ) {
        gateway.refreshAccess(
            object : AdaptyAccessCallback {
                override fun onLoaded(access: PurchaseAccess) {
                    if (isCurrent(token, request)) {
                        publish(PaywallState.Completed(request, access, AccessCompletionReason.PURCHASE))
                    }
                }

                override fun onError(message: String) {
                    // Refresh failed: complete with the access reported by the purchase itself.
                    if (isCurrent(token, request)) {
                        publish(
                            PaywallState.Completed(
                                request,
                                purchaseAccess,
                                AccessCompletionReason.PURCHASE,
                            ),
                        )
                    }
                }
            },
        )
    }

    /**
     * Publishes the message as given, even if blank, and sends no analytics, unlike
     * loadFailedIfCurrent.
     */
    private fun failIfCurrent(token: Long, request: PaywallRequest, message: String) {
        if (isCurrent(token, request)) {
            publish(PaywallState.Error(request, message))
        }
    }

    private fun loadFailedIfCurrent(
        token: Long,
        request: PaywallRequest,
        stage: PaywallLoadStage,
        message: String,
    ) {
        if (!isCurrent(token, request)) return
        // A blank message is replaced by the stage's fallback. For example, an empty message at
        // stage EMPTY_PRODUCTS becomes EMPTY_PRODUCTS.fallbackError, and analytics and the Error
        // state both get that same text.
        val normalizedMessage = message.ifBlank { stage.fallbackError }
        analytics.loadFailed(request, stage, normalizedMessage)
        publish(PaywallState.Error(request, normalizedMessage))
    }

    /**
     * Analytics only: the visible state is left for the caller to decide.
     */
    private fun recordLoadFailureIfCurrent(
        token: Long,
        request: PaywallRequest,
        stage: PaywallLoadStage,
        message: String,
    ) {
        if (!isCurrent(token, request)) return
        analytics.loadFailed(request, stage, message.ifBlank { stage.fallbackError })
    }

    // Reports the view at most once per token.
    private fun reportShownIfCurrent(token: Long, request: PaywallRequest) {
        if (!isCurrent(token, request)) return
        // Compare-and-set loop: if two threads report token 3 while the stored value is 2, one
        // swap wins, and the other rereads 3 and returns. Only the winner sends viewed.
        while (true) {
            val previous = shownGeneration.get()
            if (previous == token) return
            if (shownGeneration.compareAndSet(previous, token)) break
        }
        analytics.viewed(request)
    }

    private fun hostedLoadFailedIfCurrent(
        token: Long,
        request: PaywallRequest,
        stage: PaywallLoadStage,
        message: String,
    ) {
        if (!isCurrent(token, request)) return
        // Only a failure while still loading and not yet shown changes the visible state;
        // otherwise it is only recorded.
        if (_state.value is PaywallState.Loading && shownGeneration.get() != token) {
            loadFailedIfCurrent(token, request, stage, message)
        } else {
            recordLoadFailureIfCurrent(token, request, stage, message)
        }
    }

    /**
     * Both conditions must hold. The token check drops callbacks from sessions replaced by open or
     * dismiss, and Idle never passes because its request is null.
     */
    private fun isCurrent(token: Long, request: PaywallRequest): Boolean =
        generation.get() == token && _state.value.activeRequest == request

    private fun publish(next: PaywallState) {
        // Assigning to a StateFlow skips emission when the new state equals the current one.
        _state.value = next
    }
}

/**
 * States of a live session. Any other state lets open start again.
 */
private val PaywallState.isPresenting: Boolean
    get() = this is PaywallState.Loading ||
        this is PaywallState.HostedFlow ||
        this is PaywallState.Custom ||
        this is PaywallState.Purchasing ||
        this is PaywallState.Restoring

/**
 * Every state except Idle carries its request. Because this when is an expression without an else,
 * adding a PaywallState subtype requires a branch here.
 */
private val PaywallState.activeRequest: PaywallRequest?
    get() = when (this) {
        PaywallState.Idle -> null
        is PaywallState.Loading -> request
        is PaywallState.HostedFlow -> request
        is PaywallState.Custom -> request
        is PaywallState.Purchasing -> request
        is PaywallState.Restoring -> request
        is PaywallState.Completed -> request
        is PaywallState.Dismissed -> request
        is PaywallState.Error -> request
    }
