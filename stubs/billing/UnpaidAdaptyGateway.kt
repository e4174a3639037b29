// Stand-in for the Adapty billing SDK behind AdaptyGateway. It holds a small catalogue of offers
// per placement, presents no hosted paywall of its own (the caller's hostedFlow composable is what
// shows) and answers as a store with no payment would: access is never premium and a purchase is
// cancelled. Only a test's own grantAccess call makes it report premium access.
package stubs.billing

import com.mineto.ta.shared.purchase.AdaptyAccessCallback
import com.mineto.ta.shared.purchase.AdaptyActivationCallback
import com.mineto.ta.shared.purchase.AdaptyGateway
import com.mineto.ta.shared.purchase.AdaptyHostedFlowObserver
import com.mineto.ta.shared.purchase.AdaptyProductsCallback
import com.mineto.ta.shared.purchase.AdaptyPurchaseCallback
import com.mineto.ta.shared.purchase.PaywallLoadStage
import com.mineto.ta.shared.purchase.PaywallPlacements
import com.mineto.ta.shared.purchase.PaywallRequest
import com.mineto.ta.shared.purchase.PurchaseAccess
import com.mineto.ta.shared.purchase.PurchaseOutcome
import com.mineto.ta.shared.purchase.PurchaseProduct
import java.util.concurrent.Executor

/**
 * [catalogue] maps a placement id to its products; [callbackExecutor] runs every callback, as the
 * SDK answers later on its own thread (the default answers at once, on the calling thread).
 */
class UnpaidAdaptyGateway(
    private val catalogue: Map<String, List<PurchaseProduct>> = DEFAULT_CATALOGUE,
    private val callbackExecutor: Executor = Executor { it.run() },
    private val profileId: String = "stand-in-profile",
) : AdaptyGateway {
    @Volatile private var activated = false
    @Volatile private var grantedProductId: String? = null

    /** For tests only: from now on the store reports [vendorProductId] as paid. */
    fun grantAccess(vendorProductId: String) {
        grantedProductId = vendorProductId
    }

    override fun activate(callback: AdaptyActivationCallback) {
        activated = true
        callbackExecutor.execute { callback.onActivated() }
    }

    override fun loadProducts(request: PaywallRequest, callback: AdaptyProductsCallback) {
        callbackExecutor.execute {
            val products = catalogue[request.placementId]
            when {
                !activated -> callback.onError(PaywallLoadStage.GET_PAYWALL, "billing is not activated")
                products == null ->
                    callback.onError(PaywallLoadStage.GET_PAYWALL, "no paywall for placement ${request.placementId}")
                else -> callback.onLoaded(products)
            }
        }
    }

    override fun presentHostedFlow(request: PaywallRequest, observer: AdaptyHostedFlowObserver) {
        callbackExecutor.execute {
            if (!activated) {
                observer.onLoadFailed(PaywallLoadStage.GET_PAYWALL, "billing is not activated")
            } else {
                observer.onPresented()
                observer.onShown()
            }
        }
    }

    override fun purchase(vendorProductId: String, callback: AdaptyPurchaseCallback) {
        callbackExecutor.execute {
            when {
                catalogue.values.none { products -> products.any { it.vendorProductId == vendorProductId } } ->
                    callback.onError("unknown product $vendorProductId")
                grantedProductId == vendorProductId -> callback.onCompleted(PurchaseOutcome.Success(access()))
                // No payment method: the store sheet is closed unpaid.
                else -> callback.onCompleted(PurchaseOutcome.Cancelled)
            }
        }
    }

    override fun restore(callback: AdaptyAccessCallback) {
        callbackExecutor.execute { callback.onLoaded(access()) }
    }

    override fun refreshAccess(callback: AdaptyAccessCallback) {
        callbackExecutor.execute { callback.onLoaded(access()) }
    }

    private fun access(): PurchaseAccess {
        val productId = grantedProductId
        return PurchaseAccess(profileId, isPremium = productId != null, vendorProductId = productId)
    }

    companion object {
        val LIFETIME = PurchaseProduct("ta_lifetime", "Lifetime", "$49.99", "USD", 49_990_000L)
        val YEARLY = PurchaseProduct("ta_yearly", "Yearly", "$29.99", "USD", 29_990_000L)

        /** The custom placements get their one offer; hosted placements need no product list. */
        val DEFAULT_CATALOGUE: Map<String, List<PurchaseProduct>> = mapOf(
            PaywallPlacements.LIFETIME to listOf(LIFETIME),
            PaywallPlacements.CLOUD_SYNC to listOf(YEARLY),
        )
    }
}
