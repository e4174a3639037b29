/*
 * Draws a purchase paywall from a PurchaseCoordinator's state flow. SharedPaywallScreen asks the
 * coordinator to open a request, then shows a screen for each state: a custom lifetime or yearly
 * offer, a caller-supplied hosted flow, an error, a spinner, or nothing. Completed and Dismissed
 * states are passed to the caller's callbacks, except for a state that was already there before
 * this request. Every button sends its action back to the coordinator as purchase, restore or
 * dismiss. The lifetime offer has a countdown that ticks once a second, built from
 * remainingOfferSeconds and paywallTimeParts and read against the system clock.
 */
package com.mineto.ta.shared.purchase

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.bg_life_time
import com.mineto.ta.shared.generated.resources.infinity_con
import com.mineto.ta.shared.generated.resources.life_time_deal
import com.mineto.ta.shared.generated.resources.life_time_paywall_illustration
import com.mineto.ta.shared.generated.resources.paywall_back
import com.mineto.ta.shared.generated.resources.paywall_day
import com.mineto.ta.shared.generated.resources.paywall_hours
import com.mineto.ta.shared.generated.resources.paywall_hurry
import com.mineto.ta.shared.generated.resources.paywall_minutes
import com.mineto.ta.shared.generated.resources.paywall_pay_once
import com.mineto.ta.shared.generated.resources.paywall_restore
import com.mineto.ta.shared.generated.resources.paywall_subscribe
import com.mineto.ta.shared.generated.resources.paywall_use_forever
import com.mineto.ta.shared.generated.resources.paywall_yearly_button
import com.mineto.ta.shared.generated.resources.paywall_yearly_description
import com.mineto.ta.shared.generated.resources.paywall_yearly_plan
import com.mineto.ta.shared.generated.resources.paywall_yearly_title
import com.mineto.ta.shared.generated.resources.ta_logo_premium
import com.mineto.ta.shared.generated.resources.yearly_sub_bg
import com.mineto.ta.shared.generated.resources.yearly_sub_ill

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry point. The coordinator owns the state, and this function renders it and relays its
 * outcomes. hostedFlow is drawn both for the HostedFlow state and for a Custom state whose
 * presentation is HOSTED_FLOW.
 */
@Composable
fun SharedPaywallScreen(
    coordinator: PurchaseCoordinator,
    request: PaywallRequest,
    hostedFlow: @Composable (PaywallRequest) -> Unit,
    onDismiss: (PaywallDismissReason) -> Unit,
    onAccessChanged: (PurchaseAccess, AccessCompletionReason) -> Unit = { _, _ -> },
) {
    // Each new value from the coordinator's state flow recomposes the screen and can relaunch the
    // outcome effect below.
    val state by coordinator.state.collectAsState()

    // Keyed on request, so open runs once for each distinct request and runs again when the
    // request changes. Effects run after composition, so the snapshot of the earlier state is
    // taken before open can replace it.
    LaunchedEffect(request) {
        coordinator.open(request)
    }

    // The state an earlier presentation left behind is not this request's outcome.
    val previous = remember(coordinator, request) { coordinator.state.value }

    // Relaunches for every new state value. The check is identity (===), not equality, so only the
    // exact object left from before is skipped. A new but equal Completed or Dismissed still fires
    // its callback.
    LaunchedEffect(state) {
        when (val current = state.takeUnless { it === previous }) {
            is PaywallState.Completed -> onAccessChanged(current.access, current.reason)
            is PaywallState.Dismissed -> onDismiss(current.reason)
            else -> Unit
        }
    }

    // Completed and Dismissed draw nothing, because the effect above has already handed them to
    // the caller.
    when (val current = state) {
        is PaywallState.Custom -> {
            // Reports once per request while the Custom branch stays composed. If the state moves
            // to Purchasing and then back to Custom, this effect leaves and re-enters composition,
            // so the report is sent again.
            LaunchedEffect(current.request) {
                coordinator.reportShown(current.request)
            }
            when (current.presentation) {
                // Both offers read products.first(). A Custom state with an empty product list
                // throws NoSuchElementException during composition. The purchase lambdas read the
                // first product again when clicked.
                PaywallPresentation.CUSTOM_LIFETIME -> SharedLifetimePaywall(
                    product = current.products.first(),
                    offerEndsAtEpochSeconds = current.request.offerEndsAtEpochSeconds,
                    onDismiss = { coordinator.dismiss() },
                    onSubscribe = { coordinator.purchase(current.products.first().vendorProductId) },
                    onRestore = coordinator::restore,
                )
                PaywallPresentation.CUSTOM_YEARLY -> SharedYearlyPaywall(
                    product = current.products.first(),
                    onDismiss = { coordinator.dismiss() },
                    onSubscribe = { coordinator.purchase(current.products.first().vendorProductId) },
                    onRestore = coordinator::restore,
                )
                PaywallPresentation.HOSTED_FLOW -> hostedFlow(current.request)
            }
        }
        is PaywallState.HostedFlow -> hostedFlow(current.request)
        is PaywallState.Error -> PaywallError(
            message = current.message,
            onDismiss = { coordinator.dismiss() },
        )
        is PaywallState.Loading,
        is PaywallState.Purchasing,
        is PaywallState.Restoring,
        PaywallState.Idle -> PaywallLoading()
        is PaywallState.Completed,
        is PaywallState.Dismissed -> Unit
    }
}

/**
 * Lifetime offer, layered as background art, illustration, headline column, countdown, and a
 * footer pinned to the bottom.
 */
@Composable
private fun SharedLifetimePaywall(
    product: PurchaseProduct,
    offerEndsAtEpochSeconds: Long?,
    onDismiss: () -> Unit,
    onSubscribe: () -> Unit,
    onRestore: () -> Unit,
) {
    // Keyed on the end time, so a new deadline resets the counter. It is computed during
    // composition, so the first frame already shows the correct remaining time.
    var remainingSeconds by remember(offerEndsAtEpochSeconds) {
        mutableLongStateOf(remainingOfferSeconds(offerEndsAtEpochSeconds, currentEpochSeconds()))
    }

    LaunchedEffect(offerEndsAtEpochSeconds) {
        // Reads the state on each pass and stops once it reaches zero. With a null or past end
        // time the value starts at 0, so the loop never runs and the cards show 0 hours and 0
        // minutes.
        while (remainingSeconds > 0) {
            delay(1_000)
            // Recomputes from the clock instead of subtracting one, so a late delay does not build
            // up drift.
            remainingSeconds = remainingOfferSeconds(offerEndsAtEpochSeconds, currentEpochSeconds())
        }
    }

    // For example, 90061 seconds gives 1 day, 1 hour and 1 minute. The leftover second is not
    // shown.
    val time = paywallTimeParts(remainingSeconds)
    // Children of the Box are stacked in order, so the footer, declared last, is drawn over the
    // column when they overlap.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Image(
            painter = painterResource(Res.drawable.bg_life_time),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        Image(
            painter = painterResource(Res.drawable.life_time_paywall_illustration),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )

        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PaywallBack(onDismiss)
            Image(
                painterResource(Res.drawable.infinity_con),
                null,
                modifier = Modifier.width(100.dp),
            )
            Image(
                painterResource(Res.drawable.life_time_deal),
                null,
                modifier = Modifier.width(300.dp),
            )
            Card(
                modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                border = BorderStroke(2.dp, Color(0xFF63C7FF)),
            ) {
                // Card headline: "pay once" and "use forever" on two centered lines. The headline
                // joins its two strings with a newline, so one Text draws both lines with the same
                // style and a 34 sp line height.
                Text(
                    text = stringResource(Res.string.paywall_pay_once) + "\n" + stringResource(Res.string.paywall_use_forever),
                    modifier = Modifier.padding(16.dp),
                    color = Color.White,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 34.sp,
                )
            }
            Text(
                stringResource(Res.string.paywall_hurry),
                color = Color.White,
                fontSize = 16.sp,
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The day card appears only when at least one full day remains. The hour and
                // minute cards are always shown.
                if (time.days > 0)
                    PaywallTimeCard(
                        time.days,
                        stringResource(Res.string.paywall_day),
                    )
                PaywallTimeCard(
                    time.hours,
                    stringResource(Res.string.paywall_hours),
                )
                PaywallTimeCard(
                    time.minutes,
                    stringResource(Res.string.paywall_minutes),
                )
            }
        }

        // Title and price come from the product itself, unlike the yearly screen, which uses a
        // fixed plan string as its title.
        PurchaseFooter(
            title = product.title,
            price = product.localizedPrice,
            subscribeLabel = stringResource(Res.string.paywall_subscribe),
            restoreLabel = stringResource(Res.string.paywall_restore),
            onSubscribe = onSubscribe,
            onRestore = onRestore,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/**
 * Yearly offer. It has no countdown, and the product supplies only its localized price to the
 * footer.
 */
@Composable
private fun SharedYearlyPaywall(
    product: PurchaseProduct,
    onDismiss: () -> Unit,
    onSubscribe: () -> Unit,
    onRestore: () -> Unit,
) {
    // The solid color shows behind the cropped background image while it loads or where it does
    // not cover.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF071A33))) {
        Image(
            painter = painterResource(Res.drawable.yearly_sub_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The extra 8 dp top padding is added on top of the safe-drawing insets.
        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(top = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PaywallBack(onDismiss)
            Image(
                painterResource(Res.drawable.ta_logo_premium),
                null,
                modifier = Modifier.fillMaxWidth(0.4f),
            )
            Spacer(Modifier.height(24.dp))
            Image(
                painterResource(Res.drawable.yearly_sub_ill),
                null,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            )
            Text(
                stringResource(Res.string.paywall_yearly_title),
                modifier = Modifier.padding(start = 28.dp, top = 24.dp, end = 28.dp, bottom = 0.dp),
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
            )
            Text(
                stringResource(Res.string.paywall_yearly_description),
                modifier = Modifier.padding(start = 62.dp, top = 22.dp, end = 62.dp, bottom = 0.dp),
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
        PurchaseFooter(
            title = stringResource(Res.string.paywall_yearly_plan),
            price = product.localizedPrice,
            subscribeLabel = stringResource(Res.string.paywall_yearly_button),
            restoreLabel = stringResource(Res.string.paywall_restore),
            onSubscribe = onSubscribe,
            onRestore = onRestore,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

@Composable
private fun PaywallBack(onDismiss: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Only this 48 dp glyph is clickable. The rest of the row does not react to touches.
        Text(
            "‹",
            modifier = Modifier.size(48.dp).clickable(onClick = onDismiss),
            color = Color.White,
            fontSize = 42.sp,
        )
        // This label is transparent and 1 dp in size, so it takes almost no space and cannot be
        // seen, but its text still stays in the UI tree.
        Text(
            stringResource(Res.string.paywall_back),
            modifier = Modifier.size(1.dp),
            color = Color.Transparent,
        )
    }
}

/**
 * One countdown tile. The number is shown with toString and no zero padding, so 5 minutes reads
 * "5", not "05".
 */
@Composable
private fun PaywallTimeCard(value: Int, unit: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(68.dp).background(Color.White, RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                value.toString(),
                color = Color(0xFF00A3FF),
                fontSize = 30.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Text(unit, color = Color.White, fontSize = 12.sp)
    }
}

/**
 * Shared bottom block with the plan title and price card, the subscribe button, and a restore
 * link. It holds no state, and every action goes to the callbacks it receives.
 */
@Composable
private fun PurchaseFooter(
    title: String,
    price: String,
    subscribeLabel: String,
    restoreLabel: String,
    onSubscribe: () -> Unit,
    onRestore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its BottomCenter alignment applies to the whole
    // column. The footer then adds its own safe-drawing insets.
    Column(
        modifier = modifier.safeDrawingPadding().padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Black.copy(alpha = 0.12f)),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.25f)),
        ) {
            // SpaceBetween places the title at the left edge and the price at the right edge of
            // the card.
            Row(
                modifier = Modifier.fillMaxWidth().padding(18.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                Text(price, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(10.dp))
        Button(
            onClick = onSubscribe,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.White,
                contentColor = Color.Black,
            ),
        ) {
            Text(subscribeLabel, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        // clickable comes before padding, so the 8 dp padding is part of the tappable area of the
        // restore link.
        Text(
            restoreLabel,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onRestore).padding(8.dp),
            color = Color.White.copy(alpha = 0.8f),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun PaywallLoading() {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = Color.White)
    }
}

/**
 * Shows the coordinator's error message with one button that dismisses through the coordinator.
 */
@Composable
private fun PaywallError(message: String, onDismiss: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                message,
                modifier = Modifier.padding(24.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
            )
            Button(onClick = onDismiss) {
                // Reuses the back string as the button label.
                Text(stringResource(Res.string.paywall_back))
            }
        }
    }
}

/**
 * Remaining offer time in whole seconds, never negative.
 */
internal fun remainingOfferSeconds(endsAtEpochSeconds: Long?, nowEpochSeconds: Long): Long {
    // A null end time gives 0. Otherwise the result is end minus now, clamped at 0. With an end of
    // 1000 and now at 940 the result is 60. With now at 1200 the result is 0.
    return endsAtEpochSeconds?.let { (it - nowEpochSeconds).coerceAtLeast(0L) } ?: 0L
}

/**
 * Splits seconds into days, hours and minutes. Hours stay within 0 to 23 and minutes within 0 to
 * 59, and leftover seconds are dropped, so 59 seconds gives all zeros.
 */
internal fun paywallTimeParts(totalSeconds: Long): PaywallTimeParts {
    // A negative input is treated as 0, so no part can come out negative.
    val safeSeconds = totalSeconds.coerceAtLeast(0L)
    // The remainder by 3600 is taken from the total, which works because a day is an exact
    // multiple of an hour. For example, 3661 gives 0 days, 1 hour and 1 minute.
    return PaywallTimeParts(
        days = (safeSeconds / 86_400L).toInt(),
        hours = ((safeSeconds % 86_400L) / 3_600L).toInt(),
        minutes = ((safeSeconds % 3_600L) / 60L).toInt(),
    )
}

/**
 * Uses kotlin.time Clock, which needs the ExperimentalTime opt-in. epochSeconds gives whole
 * seconds of the current instant.
 */
@OptIn(ExperimentalTime::class)
private fun currentEpochSeconds(): Long = Clock.System.now().epochSeconds
